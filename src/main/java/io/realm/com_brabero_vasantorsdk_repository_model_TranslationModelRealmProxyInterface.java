/*
 * Declares getter and setter pairs for a string key and a string value, as accessors on a Realm
 * proxy.
 */
package io.realm;

public interface com_brabero_vasantorsdk_repository_model_TranslationModelRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
