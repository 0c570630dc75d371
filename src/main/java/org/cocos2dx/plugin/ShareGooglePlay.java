package org.cocos2dx.plugin;

/**
 * GooglePlayWrapper keeps a reference of this type, but nothing in it shares: the type alone is
 * what the wrapper needs.
 */
public class ShareGooglePlay {
}
