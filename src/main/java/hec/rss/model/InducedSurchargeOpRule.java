/*
 * A rule type with no state of its own; both constructors defer to the rule base.
 */
package hec.rss.model;

/**
 * An induced surcharge rule: releases to keep the pool from rising above the top of the
 * surcharge zone.
 */
public class InducedSurchargeOpRule extends OpRule {

	public InducedSurchargeOpRule() {
	}

	public InducedSurchargeOpRule(String name) {
		super(name);
	}
}
