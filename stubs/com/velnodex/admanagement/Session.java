// Stand-in for the ad-management SDK's Session: only handed to observers.
package com.velnodex.admanagement;

public class Session {
}
