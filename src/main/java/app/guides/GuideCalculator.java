package app.guides;

/** Calculator's installation and advanced-guide tools under the names ToolCatalog gives them. */
public final class GuideCalculator {
    public static final Calculator conduitFill = Calculator.conduitFill;
    public static final Calculator breakerSizing = Calculator.breakerSizing;
    public static final Calculator groundingRod = Calculator.groundingRod;
    public static final Calculator circuitPlan = Calculator.circuitPlan;
    public static final Calculator surgeProtection = Calculator.surgeProtection;
    public static final Calculator spliceTurns = Calculator.spliceTurns;
    public static final Calculator motorCapacitor = Calculator.motorCapacitor;
    public static final Calculator avrSizing = Calculator.generatorPower;
    public static final Calculator lighting = Calculator.lighting;
    public static final Calculator waterHeater = Calculator.waterHeater;
    public static final Calculator transferSwitch = Calculator.generatorNeutral;
    public static final Calculator phaseBalance = Calculator.phaseBalance;
    public static final Calculator shortCircuit = Calculator.shortCircuit;
    public static final Calculator clampMeter = Calculator.clampMeter;
    public static final Calculator insulation = Calculator.insulation;

    private GuideCalculator() {
    }
}
