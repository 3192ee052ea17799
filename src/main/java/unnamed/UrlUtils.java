/*
 * Turns a ProxyServer's URL and fields into a ServerUrlParts, or returns null when the URL does
 * not match. The result holds a lowercased host:port target, a connection profile, an SNI name, a
 * host name and lowercased tags. parseHostPort splits host and port text for both the URL
 * authority and the proxyHost field, and sanitizeText separately cleans display strings. The URL
 * pattern and the secure-scheme string come from lazily created values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;

import kotlin.text.CharCategory;

public abstract class UrlUtils {
   /**
    * Both constants are resolved on first get; URL_PATTERN supplies the LookupService whose regex
    * captures the scheme and authority groups.
    */
   public static final LazyValue URL_PATTERN = new LazyValue(new IndexKeyFactory((byte) 19));
   public static final LazyValue SECURE_SCHEME = new LazyValue(new IndexKeyFactory((byte) 20));

   static {
      // Created but not kept
      new LazyValue(new IndexKeyFactory((byte) 21));
   }

   // Parses the server's URL into a profile; returns null when it cannot be parsed
   public static final ServerUrlParts parseRequestUrl(ProxyServer server) {
      String password = server.password;

      if (!CertUtils.hasEntries(server.tags)) {
         return null;
      }

      // The URL pattern is applied to the trimmed URL
      String urlOrDefault = server.getUrlOrDefault();
      String trimmed = StringUtils.trim(urlOrDefault).toString();

      Lookup match;
      LookupService service = (LookupService) URL_PATTERN.get();
      Matcher matcher = service.pattern.matcher(trimmed);
      // find(0) searches from the start, so the pattern need not match the whole trimmed URL.
      match = matcher.find(0) ? new Lookup(matcher, trimmed) : null;

      if (match == null) {
         return null;
      }

      // Group 1 holds the scheme
      boolean isSecureScheme = Strings.equalsIgnoreCaseSafe((String) match.groupValues().get(1), (String) SECURE_SCHEME.get());

      // Group 2 holds the authority; drop anything up to the last '@'
      String authorityAndPath = (String) match.groupValues().get(2);
      // For example, "user@host:8080" leaves "host:8080".
      String authority = StringUtils.substringAfterLast(authorityAndPath, '@');

      ValuePair hostPort = parseHostPort(authority);
      if (hostPort == null) {
         return null;
      }

      String mainHost = (String) hostPort.first;
      String mainPortRaw = (String) hostPort.second;

      // Host must be non-empty, otherwise return null
      if (mainHost.length() == 0) {
         return null;
      }

      String hostForTarget = mainHost;
      // Ensure IPv6 formatting
      if (StringUtils.contains(hostForTarget, ':')) {
         // For example, a host "::1" becomes "[::1]", so the port separator stays unambiguous.
         hostForTarget = HashUtils.concat("[", hostForTarget, "]");
      }

      String port = mainPortRaw;
      // An empty port defaults by scheme, giving "[::1]:443" for a secure URL.
      if (port.length() == 0) {
         if (isSecureScheme) {
            port = "443";
         } else {
            port = "80";
         }
      }

      String target = new StringBuilder(hostForTarget).append(":").append(port).toString();

      // A secure URL with a non-empty password gets a TransportProfile carrying it. Without a
      // password, authEnabled picks between the authenticated direct profile and the default proxy
      // profile. Any other scheme is plain.
      ConnectionProfile proxyType;
      if (!isSecureScheme) {
         proxyType = DirectProfiles.PLAIN;
      } else if (password.length() > 0) {
         proxyType = new TransportProfile(password);
      } else {
         proxyType = server.authEnabled ? DirectProfiles.AUTHENTICATED : ProxyProfile.DEFAULT;
      }

      // Effective target uses hostPort if non-blank else parsed target
      String hostPortField = server.getHostPort();
      // A non-blank hostPort replaces the target as typed, with no bracketing or default port, and
      // is only lowercased.
      String effectiveTarget = !StringUtils.isBlank(hostPortField) ? hostPortField : target;

      Locale root = Locale.ROOT;
      String lowerTarget = effectiveTarget.toLowerCase(root);

      String sniForSecure = "";
      // The SNI is filled only for the secure scheme. A blank one falls back to the URL host.
      if (isSecureScheme) {
         // For example, a blank sni with URL host "Edge.Host" gives "edge.host"; non-secure
         // schemes keep the empty string.
         String sni = StringUtils.trim(server.sni).toString();
         String sniCandidate = StringUtils.isBlank(sni) ? mainHost : sni;
         sniForSecure = sniCandidate.toLowerCase(root);
      }

      // Prefer the host parsed from proxyHost; else mainHost
      ValuePair proxyHostPort = parseHostPort(StringUtils.trim(server.proxyHost).toString());
      String hostOverride = null;
      if (proxyHostPort != null) {
         hostOverride = (String) proxyHostPort.first;
      }
      String hostCandidate = hostOverride != null ? hostOverride : "";
      hostCandidate = StringUtils.isBlank(hostCandidate) ? mainHost : hostCandidate;

      String lowerHost = hostCandidate.toLowerCase(root);

      // Lowercased tags
      ArrayList tags = new ArrayList(CollectionUtils.sizeOrDefault(server.tags));
      // Tags are copied in iteration order, each lowercased with the root locale so results do not
      // depend on the device language.
      Iterator iterator = server.tags.iterator();
      while (iterator.hasNext()) {
         String tag = (String) iterator.next();
         tags.add(tag.toLowerCase(root));
      }

      return new ServerUrlParts(lowerTarget, proxyType, sniForSecure, lowerHost, tags);
   }

   /**
    * Replaces line separators, paragraph separators and control characters with spaces, deletes
    * format characters, then trims. Text longer than maxLength after trimming is cut to maxLength
    * characters plus an ellipsis, so the result can be one character longer. For example, "abc", a
    * tab and "def" with maxLength 5 give "abc d…".
    */
   public static final String sanitizeText(String input, int maxLength) {
      StringBuilder filtered = new StringBuilder();
      for (int i = 0; i < input.length(); i++) {
         char ch = input.charAt(i);
         int type = Character.getType(ch);
         CharCategory category;
         // Type 17 is unassigned, so later types map one index lower
         if (type >= 0 && type < 17) {
            category = CharCategory.values()[type];
         } else {
            if (18 > type || type >= 31) {
               throw new IllegalArgumentException("Category #" + type + " is not defined.");
            }
            category = CharCategory.values()[type - 1];
         }
         switch (category.ordinal()) {
            case 13:
            case 14:
            case 15:
               filtered.append(' ');
               break;
            case 16:
               break;
            default:
               filtered.append(ch);
               break;
         }
      }
      String result = filtered.toString();
      String trimmed = StringUtils.trim(result).toString();
      if (trimmed.length() > maxLength) {
         String truncated = StringUtils.take(trimmed, maxLength);
         trimmed = truncated.concat("\u2026");
      }
      return trimmed;
   }

   /**
    * Splits host and port text: "[::1]:443" gives ("::1", "443"), "[::1]" gives ("::1", ""), an
    * unclosed "[" gives null, and "host:8080" gives ("host", "8080"). Input with no colon, or with
    * two or more, is kept whole as the host with an empty port.
    */
   public static final ValuePair parseHostPort(String input) {
      // Handle bracketed IPv6 like [::1]:443
      if (Strings.startsWithCase(input, "[", false)) {
         int closeIdx = StringUtils.indexOf(input, ']', 0, 6);
         if (closeIdx < 0) return null;
         String hostPart = input.substring(1, closeIdx);
         String portPart = input.substring(closeIdx + 1);
         portPart = StringUtils.removePrefix(portPart, ":");
         return new ValuePair(hostPart, portPart);
      }

      int colonCount = 0;
      for (int i = 0; i < input.length(); i++) {
         if (input.charAt(i) == ':') colonCount++;
      }
      if (colonCount != 1) {
         // IPv6 literal (multiple colons) without brackets or no colon: keep whole as host, no port
         return new ValuePair(input, "");
      }

      String host = StringUtils.substringBefore(input, ':');
      int index = StringUtils.indexOf(input, ':', 0, 6);
      String portStr = index != -1 ? input.substring(index + 1, input.length()) : input;

      return new ValuePair(host, portStr);
   }
}
