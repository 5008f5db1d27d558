// Stand-in for afinal's FinalActivity (net.tsz.afinal): an Activity whose setContentView fills the
// @ViewInject fields, and the static injection used by fragments and other activities.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/** Fills the annotated fields of source (and of its app superclasses) from the views under root. */
	public static void initInjectedView(final Object source, View root) {
		for (Class<?> c = source.getClass(); c != null && c != FinalActivity.class
				&& !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.id());
				if (view == null || !field.getType().isInstance(view)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(source, view);
				} catch (IllegalAccessException e) {
					continue;
				}
				final String click = inject.click();
				if (click.length() > 0) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call(source, click, new Class<?>[] { View.class }, v);
						}
					});
				}
				final String itemClick = inject.itemClick();
				if (itemClick.length() > 0 && view instanceof AdapterView) {
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							call(source, itemClick, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
									parent, v, position, id);
						}
					});
				}
			}
		}
	}

	/** Calls the public method name of target; does nothing if there is none. */
	private static void call(Object target, String name, Class<?>[] types, Object... args) {
		Method method;
		try {
			method = target.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return;
		}
		try {
			method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}
}
