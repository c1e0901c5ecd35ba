// Stand-in for com.libupdate.IsUpdate (libupdate auto-update library, served by no registry):
// told 1 when the new version was accepted and downloaded, 0 when it was declined or not obtained.
package com.libupdate;

public interface IsUpdate {
    void setupdate(int update);
}
