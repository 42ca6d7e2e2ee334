// Stand-in for org.netbeans.Main of the rating and level editors' NetBeans platform (its
// platform/lib/boot.jar), a separate program: starts no module system and no window.
package org.netbeans;

/**
 * The platform's start. The launcher runs it on a thread whose context class loader loads the
 * platform's modules; the platform's default lookup, made here, holds that class loader, which
 * the launcher asks for as the platform's system class loader.
 */
public class Main
{
	public static void main(String[] args)
	{
		org.openide.util.Lookup.getDefault();
	}
}
