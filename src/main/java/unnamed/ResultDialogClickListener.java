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
        // Setting scoreSaved before saving means a second confirm click cannot save the same round
        // twice; course mode never saves here.
        if ((!GameActivity.isCourseMode(this.task.activity)) && (!this.task.activity.scoreSaved)) {
            this.task.activity.scoreSaved = true;
            GameActivity.callSaveScore(this.task.activity);
        }
    }
}
