/*
 * Registers the HMR52 storm provider singleton with the shared I/O provider registry when this
 * module is restored.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.ioprovider.IoProviderRegistry;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    @Override
    public void restored() {
        super.restored();
        // register our provider...
        if (IoProviderRegistry.isInitialized()) {
            IoProviderRegistry.addProvider(HMR52StormProvider.getInstance());
        }
    }

}
