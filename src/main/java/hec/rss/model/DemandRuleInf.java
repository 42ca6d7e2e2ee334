/*
 * Lets a demand rule report and be assigned the water account that its demand is charged to.
 */
package hec.rss.model;

/**
 * A rule that sets a demand at a location, charged to a water account.
 */
public interface DemandRuleInf {

	WaterAccount getWaterAccount();

	void setWaterAccount(WaterAccount account);
}
