/*
 * Declares five feature flags as constants, each created once by FlagDefinition.create from a
 * string key and a boolean default; the two red_button keys default to false and the other three
 * to true.
 */
package unnamed;

public final class AdFlags {
    public static final FlagDefinition adapterInitRedButton = FlagDefinition.create("gads:adapter_initialization:red_button", false);
    public static final FlagDefinition adServingEnabled = FlagDefinition.create("gads:ad_serving:enabled", true);
    public static final FlagDefinition adaptiveBannerFailInvalidSize = FlagDefinition.create("gads:adaptive_banner:fail_invalid_ad_size", true);
    public static final FlagDefinition sdkUseDynamicModule = FlagDefinition.create("gads:sdk_use_dynamic_module", true);
    public static final FlagDefinition signalAdaptersRedButton = FlagDefinition.create("gads:signal_adapters:red_button", false);
}
