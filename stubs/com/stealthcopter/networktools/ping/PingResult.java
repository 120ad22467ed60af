// Stand-in for AndroidNetworkTools (not served here): the outcome of one ping.
package com.stealthcopter.networktools.ping;

public final class PingResult {
}
