/*
 * Decides whether the installing user has administrator/root rights by asking the wizard's
 * security service when the condition is evaluated. build registers that service as required so it
 * is available at run time, and any lookup failure is logged and treated as not admin.
 */
package com.ibm.ismp.custom.wizard.condition;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.SecurityService;

/**
 * Verifies that the user installing the application has admin privileges.
 */
public class AdminUser extends WizardBeanCondition
{
  public boolean evaluateTrueCondition()
  {
    // Starts false, so a ServiceException leaves the condition failing rather than passing.
    boolean isAdmin = false;

    try
    {
      SecurityService securityService = (SecurityService)getWizardBean()
          .getServices().getService( "securityService" );
      isAdmin = securityService.isCurrentUserAdmin();
    }
    catch( ServiceException e )
    {
      logEvent(this, "err",
               "Unable to open SecurityService, exception=" + e );
    }

    return isAdmin;
  }

  public String defaultName()
  {
    return "Admin User";
  }

  public String describe()
  {
    String str = "User must ";
    // When getEvaluate() returns 2, the text is reversed to "User must not have…".
    if(getEvaluate() == 2)
    {
      str += "not ";
    }
    return str + "have administrative/root privileges.";
  }

  public void build( WizardBuilderSupport support )
  {
    support.putRequiredService( "securityService" );
  }
}
