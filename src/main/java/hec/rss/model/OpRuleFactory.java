/*
 * Builds an OpRule subclass by reflection from a simple class name resolved in this package. It
 * then sets the name and limit type directly. Every failure, including a name outside the rule
 * hierarchy, yields null rather than an exception.
 */
package hec.rss.model;

/**
 * Creates operation rules by the simple name of their class in this package.
 */
public class OpRuleFactory {

	/**
	 * Returns a new rule of the class named valueName, named ruleName, with lowerCutoffInteger
	 * as its limit type (1 a maximum, else a minimum); null for an unknown or abstract class.
	 */
	public OpRule newRule(String ruleName, String valueName, int lowerCutoffInteger) {
		try {
			// For a valueName of "RateChangeLimitOpRule" this loads
			// hec.rss.model.RateChangeLimitOpRule.
			Class<?> c = Class.forName(OpRule.class.getPackage().getName() + "." + valueName);
			if (!OpRule.class.isAssignableFrom(c))
				return null;
			// Needs a public or accessible no-argument constructor; an abstract class or a missing
			// constructor throws and lands in the catch below.
			OpRule rule = (OpRule) c.getDeclaredConstructor().newInstance();
			rule.setName(ruleName);
			rule._limitType = lowerCutoffInteger;
			return rule;
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
