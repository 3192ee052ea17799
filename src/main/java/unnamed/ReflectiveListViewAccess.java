/*
 * Resolves three hidden list-view methods by reflection once, during class initialization, and
 * makes each one accessible. They are exposed together with a flag that is true only when all
 * three were found.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ReflectiveListViewAccess {
   public static final Method positionSelectorMethod;
   public static final Method setNextSelectedPositionIntMethod;
   public static final Method setSelectedPositionIntMethod;
   public static final boolean reflectionAvailable;

   static {
      Method positionSelector = null;
      Method setNext = null;
      Method setSelected = null;
      boolean ok = false;
      try {
         positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", new Class[]{Integer.TYPE, View.class, Boolean.TYPE, Float.TYPE, Float.TYPE});
         positionSelector.setAccessible(true);
         setSelected = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", new Class[]{Integer.TYPE});
         setSelected.setAccessible(true);
         setNext = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", new Class[]{Integer.TYPE});
         setNext.setAccessible(true);
         ok = true;
      } catch (NoSuchMethodException e) {
      }
      // Results are assigned after the try because each final static field takes exactly one
      // assignment. After a failure, methods found before it stay non-null, so test
      // reflectionAvailable rather than the fields.
      positionSelectorMethod = positionSelector;
      setSelectedPositionIntMethod = setSelected;
      setNextSelectedPositionIntMethod = setNext;
      reflectionAvailable = ok;
   }
}
