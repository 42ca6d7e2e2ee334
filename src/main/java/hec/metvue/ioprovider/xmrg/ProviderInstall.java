/*
 * When the NetBeans platform restores this module, it adds a new XMRG IO provider to the shared
 * provider registry.
 */
package hec.metvue.ioprovider.xmrg;

import hec.metvue.util.ioprovider.IoProviderRegistry;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

@SupportedSourceVersion(javax.lang.model.SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    @Override
    public void restored() {
        // The superclass hook runs before registration, and every restore adds another provider
        // instance.
        super.restored(); 
		
		//register the provider
		IoProviderRegistry.addProvider(new XmrgIOProvider());
    }
    
}
