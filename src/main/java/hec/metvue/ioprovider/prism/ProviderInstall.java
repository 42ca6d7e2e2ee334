package hec.metvue.ioprovider.prism;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

/**
 * Registers the data provider implemented in this module with the system, which allows access to it by components
 * outside of this module.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

  /**
   * The NetBeans module system calls this when the module loads, so the provider is registered at
   * startup.
   */
  @Override
  public void restored()
  {
    super.restored();
    // Each call registers a new PrismProvider instance.
    hec.metvue.util.ioprovider.IoProviderRegistry.addProvider(new PrismProvider());
  }
}
