/*
 * Carries one step's decided value between rules, controllers and constraint checks. The three
 * init methods reset it, copy it or re-label it so a single object can be reused across steps.
 * Copies share childFractionTable rather than duplicating it, so changing that table through one
 * copy shows in the others.
 */
package hec.rss.model;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A value decided for one step, with the rule and constraint that set it and its type
 * (0 maximum, 2 minimum limit); childFractionTable holds the shares of the child releases.
 */
public class OpValue implements Serializable, Cloneable {

	/**
	 * NEGATIVE_INFINITY stands for no value set; a default OpValue and any reset one start with
	 * it.
	 */
	public double		value				= Double.NEGATIVE_INFINITY;	// undefined
	public int			ruleid;
	public int			constraintid;
	public float		weight				= 1.f;
	public int			type;
	public int			step;
	public Hashtable	childFractionTable;

	public OpValue() {
	}

	public OpValue(int type, double value, float weight) {
		this.type = type;
		this.value = value;
		this.weight = weight;
	}

	public OpValue(OpValue other) {
		init(other);
	}

	/**
	 * Resets to no value.
	 */
	public void init() {
		value = Double.NEGATIVE_INFINITY;
		ruleid = 0;
		constraintid = 0;
		weight = 1.f;
		type = 0;
		step = 0;
		childFractionTable = null;
	}

	/**
	 * Copies the other value; a null other resets.
	 */
	public void init(OpValue other) {
		if (other == null) {
			init();
			return;
		}
		value = other.value;
		ruleid = other.ruleid;
		constraintid = other.constraintid;
		weight = other.weight;
		type = other.type;
		step = other.step;
		// The same table object is shared, not copied.
		childFractionTable = other.childFractionTable;
	}

	/**
	 * Sets the type, rule, weight, constraint and step; the value is kept.
	 */
	public void init(int type, int ruleid, float weight, int constraintid, int step) {
		// Starts the value as undefined again, so callers set it after relabelling.
		value = Double.NEGATIVE_INFINITY;
		this.type = type;
		this.ruleid = ruleid;
		this.weight = weight;
		this.constraintid = constraintid;
		this.step = step;
	}

	@Override
	public Object clone() {
		// Uses the copy constructor, so the clone shares childFractionTable with this object.
		return new OpValue(this);
	}

	@Override
	public String toString() {
		return "value=" + value + " rule=" + ruleid + " constraint=" + constraintid + " type=" + type;
	}
}
