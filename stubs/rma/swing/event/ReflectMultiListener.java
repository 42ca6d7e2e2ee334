// Stand-in for rma.swing.event.ReflectMultiListener (outside widget library): one action listener that calls, for each source, the named method of its target.
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

public class ReflectMultiListener implements ActionListener
{
	private final Map<Object, Object[]> _targets = new IdentityHashMap<>();

	/**
	 * Makes an action of the source call the target's public method of that name (taking no
	 * argument, or the ActionEvent).
	 *
	 * @return this listener, to be added to the source
	 */
	public ActionListener add(Object target, Object source, String methodName)
	{
		_targets.put(source, new Object[] {target, methodName});
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object[] entry = _targets.get(e.getSource());
		if (entry == null)
		{
			return;
		}
		Object target = entry[0];
		String name = (String) entry[1];
		try
		{
			Method method;
			try
			{
				method = target.getClass().getMethod(name);
				method.invoke(target);
			}
			catch (NoSuchMethodException noArgument)
			{
				method = target.getClass().getMethod(name, ActionEvent.class);
				method.invoke(target, e);
			}
		}
		catch (NoSuchMethodException | IllegalAccessException ex)
		{
			throw new IllegalStateException("no public method " + name + " on " + target.getClass().getName(), ex);
		}
		catch (InvocationTargetException ex)
		{
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
