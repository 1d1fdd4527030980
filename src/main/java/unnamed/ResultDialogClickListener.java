package unnamed;

import android.view.View;

import com.alvebex.twig.ui.GameActivity;

class ResultDialogClickListener implements View.OnClickListener {
    final ShowResultDialogTask task;

    ResultDialogClickListener(ShowResultDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.task.activity.gameDialog.dismiss();
        // Setting paused before saving means a second confirm click cannot save the same round
        // twice; course mode never saves here.
        if ((!GameActivity.isCourseMode(this.task.activity)) && (!this.task.activity.paused)) {
            this.task.activity.paused = true;
            GameActivity.callSaveScore(this.task.activity);
        }
    }
}
