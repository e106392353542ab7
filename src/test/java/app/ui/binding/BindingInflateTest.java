/*
 * Parameterized Robolectric test with one case per binding class. The cases come from the compiled
 * classes in target/classes/app/ui/binding that have a static inflate(LayoutInflater, ViewGroup,
 * boolean). Each case inflates its layout under an AppCompat light theme. It then walks the
 * binding's public instance fields, recursing into nested bindings, and asserts that none is null.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;


import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 每个页面布局经其绑定类的 inflate(LayoutInflater, ViewGroup, boolean) 加载，绑定找到的每个视图都不为空。 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BindingInflateTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> bindings() throws Exception {
        List<Object[]> list = new ArrayList<>();
        // Reads the compiled output directory, so the classes must be built first. If the
        // directory is missing, list() returns null and the sort throws NullPointerException.
        String[] names = new File("target/classes/app/ui/binding").list();
        Arrays.sort(names);
        for (String name : names) {
            // Keeps top-level binding classes only. "MainBinding2.class" passes, but
            // "MainBinding$1.class" does not, because $ is not a word character.
            if (!name.matches("\\w+Binding\\d*\\.class")) continue;
            Class<?> c = Class.forName("app.ui.binding." + name.replace(".class", ""));
            try {
                // The first element is the display name used by the "{0}" pattern; the second is
                // the Method that each case invokes.
                list.add(new Object[] {c.getSimpleName(), c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)});
            } catch (NoSuchMethodException nested) {
                // 只有 bind(View) 的是嵌在页面里的页头绑定，随外层页面一起检查
            }
        }
        return list;
    }

    private final Method inflate;

    /**
     * name is used only by the runner to label the case.
     */
    public BindingInflateTest(String name, Method inflate) {
        this.inflate = inflate;
    }

    @Test
    public void inflatesWithEveryView() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
        // A static call with a null parent and attachToParent false, so the inflated root is
        // attached to nothing.
        checkFields(inflate.invoke(null, inflater, null, false));
    }

    private static void checkFields(Object binding) throws Exception {
        for (Field f : binding.getClass().getFields()) {
            // Static fields are constants, not views, so they are skipped.
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object value = f.get(binding);
            assertNotNull(binding.getClass().getSimpleName() + "." + f.getName(), value);
            // A nested binding, such as a header reached only through bind(View), has its own
            // fields checked here as part of the page that contains it.
            if (value.getClass().getName().matches(".*Binding\\d*")) checkFields(value);
        }
    }
}
