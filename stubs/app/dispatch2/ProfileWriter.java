// Stand-in for androidx.profileinstaller's ProfileVersion (package-private in
// androidx.profileinstaller:profileinstaller): the ART baseline-profile format version each
// platform level reads, as the four bytes written at the head of the profile.
package app.dispatch2;

final class ProfileWriter {
    static final byte[] PROFILE_VERSION_S = {'0', '1', '5', '\0'};
    static final byte[] PROFILE_VERSION_P = {'0', '1', '0', '\0'};
    static final byte[] PROFILE_VERSION_O_MR1 = {'0', '0', '9', '\0'};
    static final byte[] PROFILE_VERSION_O = {'0', '0', '5', '\0'};
    static final byte[] PROFILE_VERSION_N = {'0', '0', '1', '\0'};

    private ProfileWriter() {
    }
}
