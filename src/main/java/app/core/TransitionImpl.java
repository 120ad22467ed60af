/*
 * Puts TransitionBase and TransitionGroup behind the y0_2 API, which takes plain Objects. Each
 * override casts its arguments and then adds targets, builds or merges groups, sets epicenters, or
 * attaches listeners. The targeting methods b and replaceTargets recurse through groups and change
 * only leaf transitions. Listeners attached in k, l and o run later, at transition start or end.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.y0_2;

import app.signal.CancelSignal;

import java.util.ArrayList;

public class TransitionImpl extends y0_2 {
  @Override
  public final void a(View view, Object transition) {
    ((TransitionBase) transition).addTarget(view);
  }

  @Override
  public final void b(Object transition, ArrayList views) {
    TransitionBase current = (TransitionBase) transition;
    if (current == null) {
      return;
    }
    boolean isTransitionGroup = current instanceof TransitionGroup;
    int i = 0;
    if (isTransitionGroup) {
      TransitionGroup set = (TransitionGroup) current;
      int transitionCount = set.transitions.size();
      while (i < transitionCount) {
        // The bounds check passes null for an out-of-range index, and the null guard then ends
        // that branch.
        b(i >= 0 && i < set.transitions.size() ? (TransitionBase) set.transitions.get(i) : null, views);
        i++;
      }
    } else if (y0_2.h(current.targetIds)) {
      if (y0_2.h(current.targets)) {
        int size = views.size();
        for (i = 0; i < size; i++) {
          current.addTarget((View) views.get(i));
        }
      }
    }
  }

  @Override
  public final void c(ViewGroup sceneRoot, Object transition) {
    TransitionRunner.beginDelayedTransition(sceneRoot, (TransitionBase) transition);
  }

  @Override
  public final boolean e(Object transition) {
    return transition instanceof TransitionBase;
  }

  @Override
  public final Object f(Object transition) {
    if (transition != null) {
      return ((TransitionBase) transition).clone();
    }
    return null;
  }

  @Override
  public final Object i(Object transition1, Object transition2, Object transition3) {
    TransitionBase sharedElementTransition = (TransitionBase) transition1;
    TransitionBase enterTransition = (TransitionBase) transition2;
    TransitionBase overlapTransition = (TransitionBase) transition3;
    if (sharedElementTransition != null && enterTransition != null) {
      TransitionGroup mergedSet = new TransitionGroup();
      mergedSet.addTransition(sharedElementTransition);
      mergedSet.addTransition(enterTransition);
      mergedSet.playTogether = false;
      sharedElementTransition = mergedSet;
    } else if (sharedElementTransition == null) {
      if (enterTransition != null) {
        sharedElementTransition = enterTransition;
      } else {
        sharedElementTransition = null;
      }
    }
    if (overlapTransition != null) {
      TransitionGroup mergedSet = new TransitionGroup();
      if (sharedElementTransition != null) {
        mergedSet.addTransition(sharedElementTransition);
      }
      mergedSet.addTransition(overlapTransition);
      sharedElementTransition = mergedSet;
    }
    return sharedElementTransition;
  }

  @Override
  public final Object j(Object firstOutTransition, Object secondOutTransition) {
    // The first transition is optional, but the second is always added.
    TransitionGroup set = new TransitionGroup();
    if (firstOutTransition != null) {
      set.addTransition((TransitionBase) firstOutTransition);
    }
    set.addTransition((TransitionBase) secondOutTransition);
    return set;
  }

  @Override
  public final void k(Object transitionObject, View view, ArrayList movements) {
    ((TransitionBase) transitionObject)
        .addCallback(new ViewVisibilityTransitionListener(view, movements));
  }

  @Override
  public final void l(
      Object transitionObj, Object enterTarget, ArrayList enterViews,
      Object exitTarget, ArrayList exitViews) {
    ((TransitionBase) transitionObj)
        .addCallback(new TransitionTargetsListener(this, enterTarget, enterViews, exitTarget, exitViews));
  }

  @Override
  public final void m(View sharedElement, Object transitionObj) {
    if (sharedElement != null) {
      TransitionBase transition = (TransitionBase) transitionObj;
      Rect epicenter = new Rect();
      y0_2.g(epicenter, sharedElement);
      transition.setEpicenterCallback(new RectEpicenterCallback(epicenter));
    }
  }

  @Override
  public final void n(Object transitionObj, Rect epicenter) {
    ((TransitionBase) transitionObj)
        .setEpicenterCallback(new RectEpicenterCallback(epicenter));
  }

  @Override
  public final void o(Object transitionObj, CancelSignal signal, androidx.fragment.app.i_2 runnable) {
    TransitionBase transition = (TransitionBase) transitionObj;
    signal.setCancelListener(new TaskDispatcher(0, transition, runnable));
    transition.addCallback(new TransitionRunnableListener(runnable));
  }

  @Override
  public final void p(Object transitionObj, View view, ArrayList views) {
    // Casts to TransitionGroup. The group's own targets are rebuilt from views plus the view, the
    // view is also appended to the caller's list, and b then pushes the list to the leaves.
    TransitionBase transition = (TransitionGroup) transitionObj;
    ArrayList viewList = transition.targets;
    viewList.clear();
    int size = views.size();
    for (int i = 0; i < size; i++) {
      y0_2.d(viewList, (View) views.get(i));
    }
    viewList.add(view);
    views.add(view);
    b(transition, views);
  }

  @Override
  public final void q(Object transitionObj, ArrayList exitingList, ArrayList sceneViews) {
    // Sets the group's own targets to the scene views, then swaps exitingList for sceneViews in
    // matching leaves.
    TransitionBase transition = (TransitionGroup) transitionObj;
    if (transition != null) {
      ArrayList viewList = transition.targets;
      viewList.clear();
      viewList.addAll(sceneViews);
      replaceTargets(transition, exitingList, sceneViews);
    }
  }

  @Override
  public final Object r(Object transitionObj) {
    if (transitionObj == null) {
      return null;
    }
    TransitionGroup set = new TransitionGroup();
    set.addTransition((TransitionBase) transitionObj);
    return set;
  }

  /**
   * A leaf changes only when its targets match exitingList in size and contents, in any order. It
   * first gains every scene view, then loses every exiting view. For example, targets [v1, v2],
   * exiting [v2, v1] and scene [v3] give [v3]; with null scene views the exiting views are only
   * removed.
   */
  public final void replaceTargets(Object transitionObj, ArrayList exitingList, ArrayList sceneViews) {
    TransitionBase transition = (TransitionBase) transitionObj;
    boolean isGroup = transition instanceof TransitionGroup;
    int i = 0;
    if (isGroup) {
      TransitionGroup set = (TransitionGroup) transition;
      int transitionCount = set.transitions.size();
      while (i < transitionCount) {
        replaceTargets(i >= 0 && i < set.transitions.size() ? (TransitionBase) set.transitions.get(i) : null,
            exitingList, sceneViews);
        i++;
      }
    } else if (y0_2.h(transition.targetIds)) {
      ArrayList views = transition.targets;
      if (views.size() == exitingList.size() && views.containsAll(exitingList)) {
        int endSize = sceneViews == null ? 0 : sceneViews.size();
        for (i = 0; i < endSize; i++) {
          transition.addTarget((View) sceneViews.get(i));
        }
        for (i = exitingList.size() - 1; i >= 0; i--) {
          transition.removeTarget((View) exitingList.get(i));
        }
      }
    }
  }
}
