package io.realm;

/**
 * The same key and value accessors, for the obnolin package's TranslationModel.
 */
public interface com_obnolin_vasantorsdk_repository_model_TranslationModelRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
