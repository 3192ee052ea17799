/*
 * Runs when a transition ends: removes that transition from the list that runningTransitions keeps
 * for the scene's root view, then unregisters itself so it fires only once for that transition.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class SceneRemoveAction extends TransitionBase {
   public final SceneRoot scene;
   public final MapBackend runningTransitions;

   public SceneRemoveAction(SceneRoot scene, MapBackend runningTransitions) {
      this.scene = scene;
      this.runningTransitions = runningTransitions;
   }

   @Override
   public final void onTransitionEnd(Transition transition) {
      ViewGroup sceneRoot = this.scene.root;
      ArrayList transitions = (ArrayList)this.runningTransitions.getOrDefault(sceneRoot, (ArrayList)null);
      transitions.remove(transition);
      transition.removeListener(this);
   }
}
