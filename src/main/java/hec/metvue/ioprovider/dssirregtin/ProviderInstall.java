package hec.metvue.ioprovider.dssirregtin;

import hec.metvue.util.ioprovider.IoProviderRegistry;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {
  // Registers this module's IO provider once the module has been loaded.
  @Override
  public void restored() {
    // Base ModuleInstall setup runs first, before the provider becomes reachable through the
    // registry.
    super.restored();
    IoProviderRegistry.addProvider(new DssIrregTinProvider());
  }
}
