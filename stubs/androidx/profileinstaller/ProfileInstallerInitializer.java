// Stand-in for androidx.profileinstaller's ProfileInstallerInitializer: the type only.
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
