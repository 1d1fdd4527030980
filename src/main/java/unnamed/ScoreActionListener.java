/*
 * A callback that hands its implementer a single integer position.
 */
package unnamed;

public interface ScoreActionListener {

	void onAction(int position);
}
