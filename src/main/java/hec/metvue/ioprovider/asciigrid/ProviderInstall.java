/*
 * Registers a new AsciiGridProvider with IoProviderRegistry when the NetBeans module system
 * restores this module at startup.
 */
package hec.metvue.ioprovider.asciigrid;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

import hec.metvue.util.ioprovider.IoProviderRegistry;

@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    @Override
    public void restored() {
        super.restored();
        // Registration runs only after the base class restore step has completed.
        IoProviderRegistry.addProvider(new AsciiGridProvider());
    }
    
}
