/* Stand-in for the installer host's API: only what the custom beans and RunBean use. */
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private WizardBean wizardBean;
    private int evaluate = 1;

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    public void setWizardBean(WizardBean wizardBean) {
        this.wizardBean = wizardBean;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public abstract boolean evaluateTrueCondition();

    public abstract String defaultName();

    public abstract String describe();

    public abstract void build(WizardBuilderSupport support);

    public void logEvent(Object source, String type, Object message) {
        wizardBean.logEvent(source, type, message);
    }
}
