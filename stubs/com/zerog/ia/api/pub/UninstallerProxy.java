package com.zerog.ia.api.pub;

/**
 * Stand-in for InstallAnywhere's UninstallerProxy, which cannot be had here: the uninstaller's handle given to
 * a custom code action. The actions call none of its members.
 */
public class UninstallerProxy {
}
