/*
 * Checks whether a product, named by a bean id, is already recorded in the install registry. At
 * evaluation, the bean id is resolved, turned into a UID lookup string and passed to the registry
 * service. A non-empty match means installed. build cancels the build when the id is empty and
 * always requires the registry service.
 */
package com.ibm.ismp.custom.wizard.condition;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 * Verifies that a specific product has already been installed to the system.
 */
public class AlreadyInstalled extends WizardBeanCondition
{
  /**
   * Defaults to "rtd" and can be changed through setBeanId.
   */
  private String beanId = "rtd";

  public boolean evaluateTrueCondition()
  {
    try
    {
      WizardServices wizServices = getWizardBean().getWizard().getServices();

      // Overwrites the field with its resolved form, so describe reports the resolved id after an
      // evaluation.
      beanId = wizServices.resolveString( beanId );

      //Get reference to the RegistryService
      RegistryService registryService =
                (RegistryService) wizServices.getService( "registryService" );

      //resolve the UID variable
      String oid = wizServices.resolveString(
                            "$P(" + beanId + ".key.UID)" );

      //use the RegistryService to get an array of SoftwareObjects that match your criteria
      SoftwareObject[] sos = registryService.getSoftwareObjects( oid );

      logEvent(this, "dbg", "Checking existence of UID: " + oid );

      // True when the registry holds at least one software object for that UID.
      return ( sos.length > 0 );

    }
    catch( ServiceException ex )
    {
      logEvent(this, "err", "Can not use RegistryService: " + ex.toString() );
      return false;
    }
  }

  public String defaultName()
  {
    return "Already Installed Condition";
  }

  public String describe()
  {
    String str = beanId + " must ";
    if(getEvaluate() == 2)
    {
      str += "not ";
    }
    return str + "already be installed.";
  }

  public void build( WizardBuilderSupport support )
  {
    // Cancels the build when the id is empty, but still registers the service afterwards.
    if(beanId.equals( "" ))
    {
      support.logEvent( this, "err",
                        "Bean ID must be specified" );
      support.setBuildCanceled( true );
    }
    support.putRequiredService( "registryService" );
  }

  public String getBeanId()
  {
    return beanId;
  }

  public void setBeanId( String beanId )
  {
    this.beanId = beanId;
  }
}
