/*
 * Decides how a lifecycle observer class is called back and caches the answer per class in two
 * shared static maps. getCallbackType returns 2 when adapter constructors are found for the class
 * itself or collected from its observer supertypes, and 1 otherwise. adapterName derives the
 * adapter class name that getCallbackType loads by reflection, and instantiate builds an adapter
 * from a stored constructor and the observer.
 */
package unnamed;

import androidx.lifecycle.GeneratedAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class GeneratedAdapterResolver {
    /**
     * Holds the result, 1 or 2, for every class getCallbackType has finished, so each class is
     * inspected once.
     */
    public static final HashMap callbackTypeCache = new HashMap();
    /**
     * For type-2 classes, holds the adapter constructors found for the class itself or gathered
     * from its observer supertypes.
     */
    public static final HashMap adapterConstructorCache = new HashMap();

    /**
     * The constructor must take the observer as its only argument; reflection's checked exceptions
     * come back wrapped in RuntimeException.
     */
    public static GeneratedAdapter instantiate(Constructor first, Object second) {
        try {
            return (GeneratedAdapter) first.newInstance(second);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        }
    }

    /**
     * Replaces each '.' with '_' and appends "_LifecycleAdapter": "Outer.Inner" finds the dot at
     * 5, appends "Outer_", finds no further dot, then appends "Inner", giving
     * "Outer_Inner_LifecycleAdapter".
     */
    public static final String adapterName(String className) {
        StringBuilder builder = new StringBuilder();
        int last = -1;
        int index = StringUtils.indexOf(className, ".", 0, false);
        if (index >= 0) {
            StringBuilder builder2 = new StringBuilder(className.length());
            do {
                builder2.append(className, last + 1, index).append("_");
                last = index;
                index++;
                // A trailing dot moves index past the end, which ends the search.
                if (index > className.length()) {
                    break;
                }
                index = StringUtils.indexOf(className, ".", index, false);
            } while (index > 0);
            builder2.append(className, last + 1, className.length());
            className = builder2.toString();
        }
        builder.append(className);
        builder.append("_LifecycleAdapter");
        return builder.toString();
    }

    public static int getCallbackType(Class klass) {
        Method[] declaredMethods;
        HashMap hashMap = callbackTypeCache;
        Integer num = (Integer) hashMap.get(klass);
        if (num != null) {
            return num;
        }
        // Anonymous and local classes have no canonical name, so they stay type 1 without an
        // adapter lookup.
        String canonicalName = klass.getCanonicalName();
        int i = 1;
        if (canonicalName != null) {
            Constructor constructor = null;
            try {
                Package pkg = klass.getPackage();
                String canonicalName2 = klass.getCanonicalName();
                // For Inner nested in Outer in package p.q, cutting the prefix leaves
                // "Outer.Inner", and the class looked up is p.q.Outer_Inner_LifecycleAdapter. With
                // no package, the name stays unprefixed.
                String name = pkg != null ? pkg.getName() : "";
                int length = name.length();
                if (length > 0) {
                    canonicalName2 = canonicalName2.substring(length + 1);
                }
                String str = adapterName(canonicalName2);
                if (length > 0) {
                    str = name + "." + str;
                }
                Constructor constructor2 = Class.forName(str).getDeclaredConstructor(klass);
                if (!constructor2.isAccessible()) {
                    constructor2.setAccessible(true);
                }
                constructor = constructor2;
            } catch (ClassNotFoundException e) {
                constructor = null;
            } catch (NoSuchMethodException e2) {
                throw new RuntimeException(e2);
            }
            HashMap hashMap2 = adapterConstructorCache;
            if (constructor != null) {
                hashMap2.put(klass, Collections.singletonList(constructor));
                i = 2;
            } else {
                CallbackInfoCache callbackInfoCache = CallbackInfoCache.INSTANCE;
                HashMap map = callbackInfoCache.hasAnnotationCache;
                Boolean value = (Boolean) map.get(klass);
                if (value == null) {
                    try {
                        declaredMethods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e3) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e3);
                    }
                    int length2 = declaredMethods.length;
                    int index = 0;
                    while (true) {
                        if (index >= length2) {
                            map.put(klass, Boolean.FALSE);
                            value = Boolean.FALSE;
                            break;
                        }
                        // One annotated method is enough: storeMethods records the class's
                        // methods, and the class stays type 1.
                        EventAnnotation annotation = (EventAnnotation) declaredMethods[index].getAnnotation(EventAnnotation.class);
                        if (annotation != null) {
                            callbackInfoCache.storeMethods(klass, declaredMethods);
                            value = Boolean.TRUE;
                            break;
                        }
                        index++;
                    }
                }
                // Without annotations, adapters are inherited from observer superclass and
                // interfaces. Any such supertype of type 1 makes this class type 1 at once.
                if (!value.booleanValue()) {
                    Class superclass = klass.getSuperclass();
                    List collection = null;
                    if (superclass != null && ObserverMarker.class.isAssignableFrom(superclass)) {
                        if (getCallbackType(superclass) == 1) {
                            hashMap.put(klass, 1);
                            return 1;
                        }
                        // The recursive call returned 2 here, and type 2 is cached only after its
                        // constructor list is stored, so this lookup finds a list.
                        Object obj = hashMap2.get(superclass);
                        collection = new ArrayList((Collection) obj);
                    }
                    for (Class cls : klass.getInterfaces()) {
                        if (cls != null && ObserverMarker.class.isAssignableFrom(cls)) {
                            if (getCallbackType(cls) == 1) {
                                hashMap.put(klass, 1);
                                return 1;
                            }
                            if (collection == null) {
                                collection = new ArrayList();
                            }
                            Object obj2 = hashMap2.get(cls);
                            collection.addAll((Collection) obj2);
                        }
                    }
                    if (collection != null) {
                        hashMap2.put(klass, collection);
                        i = 2;
                    }
                }
            }
        }
        // This also caches the case of no adapter, no annotations and no observer supertypes,
        // which gives 1.
        hashMap.put(klass, Integer.valueOf(i));
        return i;
    }
}
