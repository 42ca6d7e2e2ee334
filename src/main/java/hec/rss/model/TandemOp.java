/*
 * Collects the tandem rules active in a step, without duplicates, and computes how much volume an
 * upstream reservoir must release to match its downstream partner's fraction of usable storage.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import java.util.ArrayList;
import java.util.List;

/**
 * The tandem operation of a system: the tandem rules active in the current step. A rule's
 * balance release volume is what it takes to bring its reservoir's storage to the same
 * fraction of its range as the downstream tandem reservoir.
 */
public class TandemOp {

	private final List<TandemOpRule> _activeRules = new ArrayList<TandemOpRule>();

	public void addActiveRule(TandemOpRule rule) {
		if (!_activeRules.contains(rule))
			_activeRules.add(rule);
	}

	public double getBalanceReleaseVol(TandemOpRule rule, RunTimeStep step) {
		ReservoirElement up = rule.getReservoirElement();
		ReservoirElement down = rule.getTandemReservoir();
		if (up == null || down == null)
			return 0;
		Storage su = up.getStorageFunction();
		Storage sd = down.getStorageFunction();
		double rangeU = su.getMaxStorage() - su.getMinStorage();
		double rangeD = sd.getMaxStorage() - sd.getMinStorage();
		// Zero when either reservoir is missing or either range is not positive, so the division
		// below never divides by zero.
		if (rangeU <= 0 || rangeD <= 0)
			return 0;
		double fractionD = (sd.getPreviousStorage(step) - sd.getMinStorage()) / rangeD;
		double targetU = su.getMinStorage() + fractionD * rangeU;
		// Upstream 100 to 500 and downstream 0 to 200 at 50 give fraction 0.25 and target 200;
		// with 300 upstream the result is 100. A negative result means the upstream is below its
		// target.
		return su.getPreviousStorage(step) - targetU;
	}
}
