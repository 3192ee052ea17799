/*
 * Builds user-facing texts from DeviceStatus, ThrottleInfo and server records, and strips server
 * host strings out of entry names. deviceStatusMessage checks the status fields in a fixed order
 * and hands off to keyProblemMessage or statusMessageFor. serverLabel collects an entry's own host
 * strings with collectValidEntries and keeps the entry name only if replaceServerNames leaves it
 * unchanged. replaceServerNames keeps its last normalized list in serverNameCache and takes its
 * patterns from LazyValue fields. isExpired and isAllowedMatch are separate checks on LicenseInfo.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.collections.EmptyList;

// User-facing status texts, plus the helpers that keep server hosts out of labels.
public abstract class VpnStatusMessages {

	/**
	 * Picks one of three texts through the ErrorCodeMap.statusIndex table. It returns null when
	 * code is 0 or when the table gives anything other than 1, 2 or 3; deviceStatusMessage uses
	 * that null to fall back to its own texts.
	 */
	public static final String statusMessageFor(int code) {
		int i;
		if (code == 0) {
			i = -1;
		} else {
			i = ErrorCodeMap.statusIndex[HashUtils.decrement(code)];
		}

		switch (i) {
			case 1:
				return "Check the date and time of this phone, then open the app again. If they are right, tell your seller.";
			case 2:
				return "The server could not be verified on this network. Try another network. If it stays, tell your seller.";
			case 3:
				return "Can't reach your seller's server. Check your internet connection, or try another network. If it stays, tell your seller.";
			default:
				return null;
		}
	}

	/**
	 * keyProblem must be non-null whenever deviceId is set, because its length is read. A
	 * non-empty keyProblem is added through HashUtils.concat with " (" and ")". The closing VPN
	 * sentence is appended only when state is not 3 and the VPN is not active.
	 */
	public static final String keyProblemMessage(DeviceStatus deviceStatus) {
		String str;
		if (deviceStatus.deviceId == null) {
			str = "This phone gives the app no Device ID, so it cannot be set up. Tell your seller.";
		} else {
			String str2 = deviceStatus.keyProblem;
			str = "This phone cannot keep the key the app needs, so it cannot be set up. Tell your seller." + (str2.length() == 0 ? "" : HashUtils.concat(" (", str2, ")"));
		}
		return (deviceStatus.state == 3 || deviceStatus.vpnActive) ? str : str.concat(" The VPN works as before for now.");
	}

	// Server entry label: the entry's own name when it reveals no host, else "Server N".
	public static final String serverLabel(int i, ProxyServer endpointConfig, boolean z) {
		// i is zero-based and 1 is added, so index 0 numbers the fallback label as 1.
		String appendInt = HashUtils.appendInt("Server ", i + 1);
		if (z) {
			String sanitize = UrlUtils.sanitizeText(endpointConfig.name, 40);
			// The name is redacted against this one entry's own candidates only. A name that
			// contains one of its own candidates therefore falls back to the numbered label. An
			// entry that fails isValid yields no candidates, so its non-empty name is kept.
			if (sanitize.length() != 0 && AppUtils.equalsNullSafe(replaceServerNames(sanitize, collectValidEntries(Collections.singletonList(endpointConfig))), sanitize)) {
				return sanitize;
			}
		}
		return appendInt;
	}

	// Label of the currently selected entry.
	public static final String serverLabelFor(AppSettings settings2) {
		// The clamped index only numbers the fallback label; the entry itself comes from
		// getSelected. Names are considered only when bypass is non-empty.
		return serverLabel(FontCacheBase.clamp(settings2.selectedIndex, 0, settings2.endpoints.size() - 1), settings2.getSelected(), settings2.bypass.length() > 0);
	}

	// Picks the setup message for the device's current status; empty when nothing is pending.
	public static final String deviceStatusMessage(DeviceStatus deviceStatus) {
		int i = deviceStatus.code;
		// This check comes first, so an unauthorized device gets this text even when state is 1.
		if (deviceStatus.unauthorized) {
			return "This device is not authorized to access Nox Lite. Contact support.";
		}
		int i2 = deviceStatus.state;
		if (i2 == 1) {
			return "";
		}
		// Both a missing Device ID and a known server lead here; keyProblemMessage then chooses
		// its text by deviceId alone.
		if (deviceStatus.deviceId == null || deviceStatus.serverKnown) {
			return keyProblemMessage(deviceStatus);
		}
		if (i == 2) {
			return "This device is allowed, but the server lists no server yet. Tell your seller.";
		}
		if (i2 == 2) {
			return deviceStatus.vpnActive ? "Send your Device ID to your seller." : "Send your Device ID to your seller. The VPN works as before until your seller has allowed this device.";
		}
		String message = statusMessageFor(i);
		// Code 7 with 3 or more attempts gives the restart text. Code 7 with 2 attempts, or any
		// other code without a text, gives the waiting text.
		if (message == null) {
			return (i == 7 && deviceStatus.attempts >= 3) ? "This phone's key does not answer. Restart the phone. If it stays that way, install the app again and send your seller the Device ID again." : "Waiting for your seller to allow this device.";
		}
		return message;
	}

	/**
	 * Folds case one char at a time, upper then lower, so 'ſ' ends as 's'. The result keeps str's
	 * exact length, so every index points at the same character in both strings.
	 * replaceServerNames relies on this to match in the folded text but copy from the original.
	 */
	public static final String normalize(String str) {
		int length = str.length();
		char[] cArr = new char[length];
		for (int i = 0; i < length; i++) {
			cArr[i] = Character.toLowerCase(Character.toUpperCase(str.charAt(i)));
		}
		return new String(cArr);
	}

	public static final List collectValidEntries(List list) {
		ArrayList arrayList = new ArrayList();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (AppLabelHolder.isValid((ProxyServer) next)) {
				arrayList.add(next);
			}
		}
		ArrayList arrayList2 = new ArrayList();
		Iterator it2 = arrayList.iterator();
		while (it2.hasNext()) {
			ProxyServer endpointConfig = (ProxyServer) it2.next();
			String url = StringUtils.orEmpty(endpointConfig.getUrlOrDefault()).toString();
			ListAppender.appendAll(CollectionUtils.intersect(ListUtils.listOf(url, extractHost(url), StringUtils.orEmpty(endpointConfig.host).toString(), StringUtils.orEmpty(endpointConfig.proxyHost).toString(), StringUtils.orEmpty(endpointConfig.sni).toString()), endpointConfig.tags), arrayList2);
		}
		ArrayList arrayList3 = new ArrayList();
		Iterator it3 = arrayList2.iterator();
		while (it3.hasNext()) {
			Object next2 = it3.next();
			// Strings under 4 characters are dropped, so a 3-character host such as "a.b" never
			// becomes a candidate.
			if (((String) next2).length() >= 4) {
				arrayList3.add(next2);
			}
		}
		return CollectionUtils.sortedWith(CollectionUtils.distinct(arrayList3), new LongestFirstComparator((byte) 1));
	}

	/**
	 * Stacks stages from the innermost out: a TransformedSequence over list, LazySequence steps
	 * with ErrorReporter codes 2, 3, 4 and 22, then LongestFirstComparator.
	 * SequenceUtils.materialize turns the outermost stage into the returned List.
	 */
	public static final List compileHostPipeline(List list) {
		LazySequence first = new LazySequence(new TransformedSequence(list, (byte) 1), new ErrorReporter((byte) 2), (byte) 2);
		ErrorReporter secondStep = new ErrorReporter((byte) 3);
		LazySequence second = new LazySequence(first, secondStep);
		return SequenceUtils.materialize(new LazySequence(new LazySequence(new LazySequence(second, new ErrorReporter((byte) 4), (byte) 2), new ErrorReporter((byte) 22), (byte) 1), new LongestFirstComparator((byte) 2), (byte) 5));
	}

	/**
	 * Holds the last raw list with its normalized copy. The hit test compares by identity, so only
	 * the very same list object reuses the copy.
	 */
	public static volatile ValuePair serverNameCache = new ValuePair(EmptyList.INSTANCE, EmptyList.INSTANCE);

	// Replaces every known server name and every whole-host match in str with "(server)".
	public static final String replaceServerNames(String str, List list) {
		// Returning here also skips the whole-host and stateCache passes below.
		if (list.isEmpty()) {
			return str;
		}
		String normalize = normalize(str);
		// The field is read once into a local so that both halves come from the same pair, even if
		// another call replaces the field meanwhile.
		ValuePair cached = serverNameCache;
		List list2 = (List) cached.first;
		List list3 = (List) cached.second;
		List list4;
		if (list2 == list) {
			list4 = list3;
		} else {
			ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(list));
			Iterator it = list.iterator();
			while (it.hasNext()) {
				arrayList.add(normalize((String) it.next()));
			}
			list4 = arrayList;
			serverNameCache = new ValuePair(list, list4);
		}
		ArrayList names = new ArrayList();
		Iterator it2 = list4.iterator();
		while (it2.hasNext()) {
			Object next = it2.next();
			if (((String) next).length() > 0 && StringUtils.contains(normalize, (String) next, false)) {
				names.add(next);
			}
		}
		LookupService hostPattern = (LookupService) wholeHostPattern.get();
		if (str.length() < 0) {
			throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + str.length());
		}
		// Start offset of each whole-host match, with the match's length.
		Iterator matches = new LazySequence(new PatternMatcher(hostPattern, str), MatchNextRef.INSTANCE, (byte) 4).iterator();
		Map wholeHosts;
		if (!matches.hasNext()) {
			wholeHosts = Collections.emptyMap();
		} else {
			Matcher firstMatch = ((Lookup) matches.next()).matcher;
			Integer firstStart = FontCacheBase.range(firstMatch.start(), firstMatch.end()).first;
			if (!matches.hasNext()) {
				wholeHosts = Collections.singletonMap(firstStart, firstMatch.end() - firstStart);
			} else {
				LinkedHashMap starts = new LinkedHashMap();
				starts.put(firstStart, firstMatch.end() - firstStart);
				while (matches.hasNext()) {
					Matcher match = ((Lookup) matches.next()).matcher;
					starts.put(FontCacheBase.range(match.start(), match.end()).first, match.end() - match.start());
				}
				wholeHosts = starts;
			}
		}
		StringBuilder out = new StringBuilder(str.length());
		int index = 0;
		while (true) {
			// Neither set shrinks inside the loop, so this exit can only fire on the first pass;
			// index is then 0 and the append below copies all of str.
			if (names.isEmpty() && wholeHosts.isEmpty()) {
				break;
			} else if (index >= str.length()) {
				break;
			} else {
				// A whole-host match that starts at this index wins over any name.
				Integer valueOf = (Integer) wholeHosts.get(index);
				if (valueOf == null) {
					ArrayList startingHere = new ArrayList();
					Iterator it3 = names.iterator();
					while (it3.hasNext()) {
						Object name = it3.next();
						if (normalize.startsWith((String) name, index)) {
							startingHere.add(name);
						}
					}
					// Longest name starting at this position.
					Iterator lengths = startingHere.iterator();
					if (lengths.hasNext()) {
						valueOf = ((String) lengths.next()).length();
						while (lengths.hasNext()) {
							Integer length = ((String) lengths.next()).length();
							if (valueOf.compareTo(length) < 0) {
								valueOf = length;
							}
						}
					}
				}
				if (valueOf == null) {
					out.append(str.charAt(index));
					index++;
				} else {
					// With names holding "example.com" and no whole-host match, "Via Example.COM
					// fast" folds to "via example.com fast". At index 4 the 11-character name
					// matches, so the result is "Via (server) fast". Any match that begins inside
					// a replaced span is skipped along with it.
					out.append("(server)");
					index += valueOf.intValue();
				}
			}
		}
		out.append(str, index, str.length());
		// The rebuilt text gets one more replaceAll pass with the LookupService from stateCache.
		return ((LookupService) stateCache.get()).replaceAll(out, new ErrorReporter((byte) 1));
	}

	public static final LazyValue stateCache = new LazyValue(new SecurityConfigProvider((byte) 8));

	// Host of the first match: user info and port cut off, brackets of an IPv6 literal removed.
	public static final String extractHost(String str) {
		Matcher matcher = ((LookupService) urlHostPattern.get()).pattern.matcher(str);
		Lookup match;
		if (!matcher.find(0)) {
			match = null;
		} else {
			match = new Lookup(matcher, str);
		}
		// No match, or a null group 1, gives the empty string.
		if (match != null) {
			// If group 1 is "user@[::1]:8080", the part after '@' is "[::1]:8080"; the '[' is
			// dropped and the cut at ']' leaves "::1".
			String group = (String) match.groupValues().get(1);
			if (group != null) {
				String host = StringUtils.substringAfter(group, '@');
				char end;
				if (Strings.startsWithCase(host, "[", false)) {
					host = StringUtils.dropFirstChar(host);
					end = ']';
				} else {
					end = ':';
				}
				return StringUtils.substringBefore(host, end);
			}
		}
		return "";
	}

	public static final LazyValue urlHostPattern = new LazyValue(new SecurityConfigProvider((byte) 7));

	/**
	 * A count of 1 gives the singular "for 1 day."; any other count, 0 included, uses the plural,
	 * so 3 gives "for 3 days.".
	 */
	public static final String describeDuration(ThrottleInfo throttleInfo) {
		int i = throttleInfo.count;
		long j = throttleInfo.millis;
		return i == 1 ? DurationFormatter.format(j).concat(" for 1 day.") : new StringBuilder(DurationFormatter.format(j)).append(" for ").append(i).append(" days.").toString();
	}

	public static final LazyValue wholeHostPattern = new LazyValue(new SecurityConfigProvider((byte) 9));

	public static final LazyValue deviceIdCache = new LazyValue(new SecurityConfigProvider((byte) 6));

	public static final boolean isExpired(LicenseInfo licenseInfo, long j, ZoneId zoneId) {
		Object resolved;
		if (licenseInfo == null) {
			return false;
		}
		if (licenseInfo.perpetual || !licenseInfo.hasExpiry) {
			return true;
		}
		LocalDate localDate = licenseInfo.expiresOn;
		if (localDate != null) {
			Object obj = zoneId;
			try {
				// The license's own zone id is preferred. If ZoneId.of throws, including for a
				// null or malformed id, the zoneId argument is used instead.
				resolved = ZoneId.of(licenseInfo.zoneId);
			} catch (Throwable th) {
				resolved = new FailureResult(th);
			}
			if (resolved instanceof FailureResult) {
				resolved = obj;
			}
			if (Instant.ofEpochMilli(j).atZone((ZoneId) resolved).toLocalDate().isAfter(localDate)) {
				return true;
			}
		}
		TrialInfo trialInfo = licenseInfo.trial;
		// Used 5 of limit 5 with 0 extensions gives true; any extension, or used 4, gives false.
		return (trialInfo == null || trialInfo.extensions != 0 || trialInfo.used < trialInfo.limit) ? false : true;
	}

	public static final boolean isAllowedMatch(ThrottleInfo throttleInfo, String str, String str2, LicenseInfo licenseInfo) {
		// All five conditions must hold. str2 is read before str.equals is called, so both strings
		// must be non-null once the type test passes.
		return licenseInfo != null && licenseInfo.matchEnabled && (throttleInfo.type == 1 || throttleInfo.type == 2) && str2.length() > 0 && str.equals(str2);
	}
}
