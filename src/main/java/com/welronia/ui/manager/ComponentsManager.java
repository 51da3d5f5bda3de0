/*
 * A lazily created, process-wide singleton that holds one avatar provider, which chat rows read on
 * every bind. Setting a new provider replaces the old one for all later binds.
 */
package com.welronia.ui.manager;

/**
 * Shared settings of the chat components: who provides the avatars the chat rows show.
 */
public class ComponentsManager {

    /** The avatar image URLs of the two sides of the open chat. */
    public interface AvatarProvider {
        String getMyAvatar();

        String getPeerAvatar();
    }

    private static ComponentsManager instance;

    private AvatarProvider avatarProvider;

    /**
     * Synchronized so two threads cannot each create an instance; the provider field has no such
     * guard.
     */
    public static synchronized ComponentsManager getInstance() {
        if (instance == null) {
            instance = new ComponentsManager();
        }
        return instance;
    }

    public void setAvatarProvider(AvatarProvider provider) {
        avatarProvider = provider;
    }

    /** Null until a chat screen sets one. */
    public AvatarProvider getAvatarProvider() {
        return avatarProvider;
    }
}
