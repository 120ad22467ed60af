/*
 * Base set of coordinator callbacks whose defaults do nothing: every boolean hook returns false,
 * the void hooks other than onNestedScroll are empty, and saved state is the platform's empty
 * marker, so a subclass overrides only the hooks it needs. The one default with an effect is
 * onNestedScroll, which treats all leftover scroll as consumed.
 */
package app.coordinator;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

abstract public class CoordinatorBehavior {

    public boolean onStartNestedScroll(View child, int axes, int type) {
        return false;
    }

    public boolean layoutDependsOn(View context, View child) {
        return false;
    }

    public void onStopNestedScroll(View child, View target, int type) {

    }

    public boolean onTouchEvent(View child, MotionEvent ev) {
        return false;
    }

   
    public void onDetachedFromLayoutParams() {

    }

    public void onDetachedFromLayout(CoordinatorLayout parent, View child) {

    }


    public void onAttachedToLayoutParams(BehaviorLayoutParams params) {

    }

   
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {

    }

    /**
     * Adds the unconsumed distances into consumed[0] (x) and consumed[1] (y) rather than
     * assigning, keeping anything already recorded; e.g. {2, 0} with dxUnconsumed 5 and
     * dyUnconsumed -3 becomes {7, -3}. The array needs at least two slots, and dyConsumed is
     * ignored.
     */
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] consumed) {
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onRequestChildRectangleOnScreen(Rect rectangle, View child) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        return false;
    }

    public boolean getScrimOpacity(View child) {
        return false;
    }

    public void onRestoreInstanceState(View child, Parcelable state) {

    }

    /**
     * No per-view state is kept, so onRestoreInstanceState ignores whatever it is given back.
     */
    public Parcelable onSaveInstanceState(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

}
