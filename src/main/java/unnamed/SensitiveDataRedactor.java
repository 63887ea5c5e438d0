package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

import kotlin.ranges.IntRange;
import kotlin.text.MatchGroup;

/** Redacts secrets from text. */
public abstract class SensitiveDataRedactor {

	public static boolean matchesSecretAt(final int start, final String text) {
		RegexMatch result=SecretRedactor.ASSIGNMENT.find(text,start);
		IntRange tempRange;
		boolean isStart=false;
		if (result != null) {
			tempRange = result.range();
			if ((tempRange != null )&&(tempRange.getFirst() == start)) {
				isStart= true;
			}
		}

		if (!isStart) {
			result=SecretRedactor.KEY_VALUE_SECRET.find(text,start);
			if (result != null) {
				tempRange = result.range();
				isStart = (tempRange != null)&&(tempRange.getFirst() == start);
			}

		}
		return isStart;

	}

	/** Returns the index just past an already masked value at {@code index}, or {@code index} if there is none. */
	public static int skipMaskedPrefix(final int index, final String text) {
		int position;
		if (text.startsWith("•••", index)) {
			position = index + 3;
		} else {
			Iterator iterator=SecretRedactor.TOKEN_PREFIXES.iterator();
			String prefix = null;
			while (iterator.hasNext()) {
				final String candidate = (String) iterator.next();
				if (text.startsWith(candidate + "•••", index)) {
					prefix = candidate;
					break;
				}
			}

			if (prefix==null){
				position=index;
			} else {
				position=prefix.length()+index+3;
			}
		}
		return position;
	}

	public static String redact(final String text) {
		String exception = text;
		exception.getClass();
		exception = SecretRedactor.ANSI_ESCAPE.replace(text, "");
		if (exception.length() > 2000) {
			final List lines = StringUtils.split(exception, new char[]{'\n'}, 0, 6);
			exception = CollectionUtils.joinToString(lines, "\n", null, null, new ValueTransformer(14), 30);
		}
		final ArrayList ranges = new ArrayList();
		final Sequence resolve = RegexPattern.findAll(SecretRedactor.PRIVATE_KEY_BLOCK, exception);
		final Iterator lazySeqIterator=resolve.iterator();
		while (lazySeqIterator.hasNext()) {
			ranges.add(((RegexMatch) lazySeqIterator.next()).range());
		}
		final ArrayList tokenPattern = SecretRedactor.TOKEN_PATTERNS;
		final int tokenPatternSize = tokenPattern.size();
		int index=0;
		while (index<tokenPatternSize){
			Object object=tokenPattern.get(index++);
			final Sequence resolve2 = RegexPattern.findAll((RegexPattern) object, exception);
			final Iterator lazySeqIterator2=resolve2.iterator();
			while (lazySeqIterator2.hasNext()){
				ranges.add(((RegexMatch) (lazySeqIterator2.next())).range());
			}
		}

		final Sequence resolve3 = RegexPattern.findAll(SecretRedactor.GOOGLE_JWT, exception);
		final Iterator lazySeqIterator3=resolve3.iterator();
		while (lazySeqIterator3.hasNext()) {
			final MatchGroup group = ((RegexMatch) lazySeqIterator3.next()).group(1);
			group.getClass();
			ranges.add(group.getRange());
		}
		final Sequence resolve4 = RegexPattern.findAll(SecretRedactor.URL_WITH_CREDENTIALS, exception);
		final Iterator lazySeqIterator4=resolve4.iterator();
		while (lazySeqIterator4.hasNext()){
			final MatchGroup group2 = ((RegexMatch) lazySeqIterator4.next()).group(1);
			group2.getClass();
			ranges.add(group2.getRange());
		}

		String redact;
		if (!ranges.isEmpty()) {
			List sorted = CollectionUtils.sorted((Iterable<?>) ranges, new Comparator2(13));
			final ArrayList mergedRanges = new ArrayList();
			// Merge overlapping ranges so each region is masked once
			for (final Object item : (Iterable) sorted) {
				final IntRange range = (IntRange) item;
				final IntRange lastOrNull = (IntRange) CollectionUtils.lastOrNull((List) mergedRanges);
				if (lastOrNull != null) {
					final int last = lastOrNull.getLast();
					if (range.getFirst() <= last) {
						mergedRanges.set(mergedRanges.size() - 1, new IntRange(lastOrNull.getFirst(), Math.max(last, range.getLast())));
						continue;
					}
				}

				mergedRanges.add(range);
			}

			final StringBuilder append = new StringBuilder();
			int i = 0;
			final Iterator iterator = mergedRanges.iterator();
			while (iterator.hasNext()) {
				final IntRange span = (IntRange) iterator.next();
				final int start = span.getFirst();
				final int end = span.getLast();
				append.append(exception, i, start);
				i = end + 1;
				final String substring = exception.substring(span.getFirst(), i);
				String prefix;
				if (!StringUtils.startsWith(substring, "-----BEGIN", false)) {
					final Iterator iterator2 = SecretRedactor.TOKEN_PREFIXES.iterator();
					String tokenPrefix = null;
					while (iterator2.hasNext()) {
						final String candidate = (String) iterator2.next();
						if (StringUtils.startsWith(substring, candidate, false)) {
							tokenPrefix = candidate;
							break;
						}
					}
					if (tokenPrefix == null){
						tokenPrefix="";
					}

					prefix = tokenPrefix.concat("•••");
				} else {
					final RegexMatch beginMatch = SecretRedactor.PRIVATE_KEY_BEGIN.find(substring, 0);
					if (beginMatch != null) {
						prefix = beginMatch.value();
						if (!substring.equals(prefix)) {
							if (StringUtils.contains(substring, '\n')) {
								final RegexMatch endMatch = SecretRedactor.PRIVATE_KEY_END.find(substring, 0);
								String prefix2 = null;
								if (endMatch != null) {
									prefix2 = endMatch.value();
								}
								prefix = HashUtils.replace(prefix, "\n•••", prefix2 != null ? "\n".concat(prefix2) : "");
							} else {
								prefix = "•••";
							}
						}
					} else {
						prefix = "•••";
					}
				}

				append.append(prefix);
			}


			redact = append.append(exception, i, exception.length()).toString();
		} else {

			redact = exception;
		}

	exception = ExitReasonParser.tokenPattern.replace(redact, new DispatchFunction(28));
	exception = SecretRedactor.AUTH_HEADER.replace(exception, new ValueTransformer(15));

		// Mask the values of key/value secrets
		final StringBuilder output = new StringBuilder();
		int searchFrom = 0;
		int copiedUpTo = 0;
		while (true) {
			final RegexMatch match = SecretRedactor.KEY_VALUE_SECRET.find(exception, searchFrom);
			if (match == null) {
				if (copiedUpTo == 0) {
					return exception;
				}
				return output.append(exception, copiedUpTo, exception.length()).toString();
			}
			final String key = (String) ((List) match.groupValues()).get(1);
			int valueStart;
			final int keyEnd = valueStart = match.range().getLast() + 1;
			for (; valueStart < exception.length() && StringUtils.contains(SecretRedactor.SECRET_CHARS, exception.charAt(valueStart)); valueStart++) {}
			final boolean cookieValue = (StringUtils.equalsText(key, "cookie") || StringUtils.equalsText(key, "set-cookie"))
					&& StringUtils.hasChar((CharSequence) ((List) match.groupValues()).get(2), ':')
					&& !StringUtils.startsWithChar((CharSequence) ((List) match.groupValues()).get(2), '"');
			// Another secret starts right after the separator: continue from there
			if (!cookieValue && valueStart > keyEnd && matchesSecretAt(valueStart, exception)) {
				searchFrom = valueStart;
				continue;
			}
			Character quote = StringUtils.charAtOrNull(valueStart, exception);
			if (quote != null) {
				final char quoteChar = quote;
				if (cookieValue || quoteChar != '\'' && quoteChar != '"') {
					quote = null;
				}
			}
			if (quote != null) {
				valueStart++;
			}
			int valueEnd;
			if (quote != null) {
				// Quoted value ends at the closing quote or the line end; backslash escapes the next character
				for (valueEnd = valueStart; valueEnd < exception.length() && exception.charAt(valueEnd) != quote.charValue()
						&& exception.charAt(valueEnd) != '\r' && exception.charAt(valueEnd) != '\n'; valueEnd++) {
					if (exception.charAt(valueEnd) == '\\') {
						valueEnd++;
						if (valueEnd == exception.length() || exception.charAt(valueEnd) == '\r' || exception.charAt(valueEnd) == '\n') {
							break;
						}
					}
				}
			} else if (cookieValue) {
				for (valueEnd = valueStart; valueEnd < exception.length() && exception.charAt(valueEnd) != '\r' && exception.charAt(valueEnd) != '\n'; valueEnd++) {}
			} else {
				final Character before = StringUtils.charAtOrNull(match.range().getFirst() - 1, exception);
				final boolean jsonValue = before != null && before.charValue() == '"'
						&& StringUtils.startsWithChar((CharSequence) ((List) match.groupValues()).get(2), '"')
						&& StringUtils.hasChar((CharSequence) ((List) match.groupValues()).get(2), ':');
				for (valueEnd = valueStart; valueEnd < exception.length()
						&& !StringUtils.contains("\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff",
						exception.charAt(valueEnd)) && !StringUtils.contains("\"',;&", exception.charAt(valueEnd))
						&& (!jsonValue || !StringUtils.contains("}]", exception.charAt(valueEnd))); valueEnd++) {}
				final int maskedEnd = skipMaskedPrefix(valueStart, exception);
				final boolean tokenParameter = StringUtils.equalsText(key, "token") && match.range().getFirst() > 0
						&& StringUtils.contains("?&#", exception.charAt(match.range().getFirst() - 1));
				if (maskedEnd > valueStart && (matchesSecretAt(maskedEnd, exception)
						|| tokenParameter && maskedEnd < valueEnd && (exception.charAt(maskedEnd) == '#' || exception.charAt(maskedEnd) == ')' && maskedEnd + 1 == valueEnd))) {
					valueEnd = maskedEnd;
				}
			}
			if (quote == null && !cookieValue) {
				final Character before = StringUtils.charAtOrNull(match.range().getFirst() - 1, exception);
				if (before != null && before.charValue() == '(' && valueEnd > valueStart && exception.charAt(valueEnd - 1) == ')') {
					valueEnd--;
				}
			}
			final String value = exception.substring(valueStart, valueEnd);
			final boolean sensitiveKey = SecretRedactor.SENSITIVE_KEYWORD.containsMatch(key);
			final boolean authorization = StringUtils.equalsWithCase(key, "authorization", true);
			final boolean skipValue = !(!value.equals("•••") && (sensitiveKey || skipMaskedPrefix(0, value) != value.length())
					&& (!authorization || !SecretRedactor.AUTH_SCHEME.matches(value) && (quote != null || !SecretRedactor.AUTH_REDACTED.matches(value))));
			boolean mask = false;
			if (value.length() > 0 && !skipValue) {
				if (sensitiveKey || SecretRedactor.SENSITIVE_KEY_NAME.matches(key)) {
					mask = true;
				} else if (!StringUtils.equalsWithCase(key, "token", true) && value.length() >= 8) {
					// Long values are masked unless they are purely numeric
					for (int digitIndex = 0; digitIndex < value.length(); digitIndex++) {
						final char charAt = value.charAt(digitIndex);
						if ('0' > charAt || charAt >= ':') {
							mask = true;
							break;
						}
					}
				}
			}
			if (mask) {
				output.append(exception, copiedUpTo, valueStart);
				output.append("•••");
				searchFrom = quote != null && Equality.areEqual(StringUtils.charAtOrNull(valueEnd, exception), quote) ? valueEnd + 1 : valueEnd;
				copiedUpTo = valueEnd;
				continue;
			}
			searchFrom = valueStart;
		}

	}
}
