/*
 * Loads a remote font configuration once after construction, then serves font-name aliases and
 * installs the configured font files. init fetches and parses the JSON config through
 * ResourceService, picks the default font for the JVM's country, stores the alias map with
 * lower-cased keys, hands that map to the font manager and then loads each font. A font is taken
 * from the local fonts folder when its MD5 matches; otherwise it is downloaded through
 * ResourceService and written there before being installed. mapping reads the alias map that init
 * fills, and until that happens it maps every name to itself.
 */
package com.milavan.print.core.prepare.dynamic.impl;

import cn.hutool.crypto.digest.MD5;

import com.milavan.print.core.helper.EnvHelper;
import com.milavan.print.core.prepare.dynamic.FontDynamicService;
import com.milavan.print.core.resource.ResourceService;
import com.milavan.print.core.resource.bean.ResourceLoadRequest;
import com.milavan.print.core.resource.bean.ResourceProperties;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import app.util.CacheUtils;
import app.util.Charsets;
import app.util.FileUtils;
import app.util.FontConstants;
import app.util.FontManager;
import app.util.FontManagers;
import app.util.KeyHelper;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.StreamUtils;

@Named
@Singleton
public class FontDynamicServiceImpl implements FontDynamicService {
	private static final Logger4 log = LogManager2.getLogger("template_print");
	final ResourceService resourceService;
	final ResourceProperties properties;

	/**
	 * This is the fallback until init runs. init overwrites it with the config's locale choice and
	 * keeps this value only if the config load fails before that assignment.
	 */
	String defaultFontName = "simhei";

	@Inject
	public FontDynamicServiceImpl(ResourceService resourceService, ResourceProperties properties) {
		this.resourceService = resourceService;
		this.properties = properties;
	}

	/**
	 * Keys are lower-cased alias names. init replaces the whole map with a new one built from the
	 * config rather than filling this one.
	 */
	Map<String, String> aliases = new HashMap<>();

	@Override
	public String defaultKey() {
		// The key is derived from this instance by KeyHelper, not taken from DEFAULT_KEY.
		return KeyHelper.keyOf(FontDynamicServiceImpl.this);
	}

	public String getDefaultFontName() {
		return defaultFontName;
	}

	/**
	 * Loads the remote font configuration: default font, lower-cased aliases and the fonts to install.
	 */
	@PostConstruct
	public void init() {
		// The outer catch swallows any failure, so bean creation does not fail. A bad or missing
		// config leaves the default font name and the aliases as they stood at the point of
		// failure.
		try {
			ResourceLoadRequest request = ResourceLoadRequest.builder()
				.ref(properties.getFontConfigUrl())
				.apply(stream -> {
					String json = StreamUtils.readString(stream, Charsets.UTF_8);
					return new Gson().fromJson(json, FontConfig.class);
				})
				.request(properties.getFontConfigRequest())
				.build();
			FontConfig fontConfig = (FontConfig) resourceService.resource(request);
			// For example, with a default locale whose country is CN and a mapping entry for CN,
			// that entry is chosen; any other country gets the config's defaultFontName.
			defaultFontName = fontConfig.getLocaleDefaultFontName();
			FontManager fontManager = FontManagers.getManager();
			log.info("default font name {}", defaultFontName);
			Map<String, String> fontConfigFontAlias = fontConfig.getFontAlias();
			aliases = new HashMap<>(fontConfigFontAlias.size());
			// Keys are lower-cased with the JVM default locale. If two config keys differ only in
			// case, whichever entry is visited last overwrites the other.
			CacheUtils.forEachEntry(fontConfigFontAlias, (k, v) -> this.aliases.put(k.toLowerCase(), v));
			// The manager receives the lower-cased map before any font is installed.
			fontManager.updateConfig(aliases);
			// The inner catch logs font-load failures on their own, so they are not reported as
			// config errors.
			try {
				loadFonts(fontConfig.getFonts(), fontManager);
			} catch (Throwable t) {
				log.error("load font failed {}", t.getMessage(), t);
			}
		} catch (Throwable t) {
			log.error("init dynamic font error", t);
		}
	}

	private void loadFonts(List<Font> fonts, FontManager fontManager) {
		// When the environment disables remote fonts, nothing is checked or downloaded, but the
		// aliases and default name already set by init still apply.
		if (!EnvHelper.loadRemoteFont()) {
			return;
		}
		// One MD5 instance is reused for every font in this pass.
		MD5 md5 = MD5.create();
		if (fonts != null && !fonts.isEmpty()) {
			// The folder is ensured only when there is at least one font to write.
			CacheUtils.ensureDir(FontConstants.FONTS_PATH);
			CacheUtils.forEachItem(fonts, font -> loadFont(md5, fontManager, font));
		} else {
			FontDynamicServiceImpl.log.warn("remote fonts is empty");
		}
	}

	private void loadFont(MD5 md5, FontManager fontManager, Font font) {
		// The font's name serves both as the file name under the fonts folder and as the install
		// name.
		String loadPath = FontConstants.FONTS_PATH + File.separator + font.getName();
		File loadFile = new File(loadPath);
		// This is a canonical-path check: a name such as ../x.ttf resolves outside the folder and
		// is rejected before any file is read or written.
		if (!isInsideDir(new File(FontConstants.FONTS_PATH + File.separator), loadFile)) {
			FontDynamicServiceImpl.log.error("load font {} failed, name does not denote a file in the fonts folder", font.getName());
			return;
		}
		// a local copy with a matching checksum is installed directly, otherwise the font is downloaded
		if (loadFile.exists() && loadFile.isFile()) {
			// The checksum is compared as a hex string with String.equals, so the match is
			// case-sensitive. A mismatch or a missing local file falls through to the download
			// below.
			if (md5.digestHex(loadFile).equals(font.getMd5())) {
				FileUtils.copyToFile(FileUtils.openInputStream(loadFile), loadFile);
				// The font is installed from the local file and the method returns, so no request
				// is made for this font.
				fontManager.installFont(font.getName(), loadFile);
				FontDynamicServiceImpl.log.info("load font {} success", font.getName());
				return;
			}
		}
		ResourceLoadRequest request = ResourceLoadRequest.builder()
			.request(properties.getFontRequest())
			.ref(font.getUrl())
			.apply(stream -> saveFontStream(loadFile, fontManager, font, stream))
			.build();
		try {
			// The returned value is ignored, because writing and installing happen in the apply
			// step. Any failure is logged here and does not propagate out of this method.
			resourceService.resource(request);
			FontDynamicServiceImpl.log.info("load font {} success", font.getName());
		} catch (Throwable e) {
			FontDynamicServiceImpl.log.error("load font {} failed", font.getName(), e);
		}
	}

	@Override
	public String mapping(String font) {
		// Looks the name up exactly as given against the lower-cased keys and falls back to the
		// name itself. With an empty alias map, every name maps to itself.
		return CacheUtils.getOrDefault(aliases, font, font);
	}

	/**
	 * Compares canonical paths by name elements. With folder /f, the file /f/a.ttf is inside,
	 * while /f2/a.ttf and /f itself are not. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			Path base = dir.getCanonicalFile().toPath();
			Path target = file.getCanonicalFile().toPath();
			return !target.equals(base) && target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private static Object saveFontStream(File file, FontManager fontManager, Font font, InputStream InputStream) {
		// Reads the whole download into memory before writing, so a failed read leaves any
		// existing file untouched. The written file is then installed under the font's name.
		FileUtils.copyToFile(StreamUtils.readBytes(InputStream), file);
		fontManager.installFont(font.getName(), file);
		// Null is the request's apply result, and loadFont does not use it.
		return null;
	}

	/**
	 * Reads the remote font config JSON.
	 */
	public static FontConfig parseFontConfig(InputStream stream) {
		String json = StreamUtils.readString(stream, Charsets.UTF_8);
		return new Gson().fromJson(json, FontConfig.class);
	}

	/**
	 * The download step of FontLoadFunction: same as saveFontStream.
	 */
	static Object writeFontFile(File file, FontManager fontManager, Font font, InputStream in) {
		return saveFontStream(file, fontManager, font, in);
	}

	/**
	 * The per-font step of FontSaveConsumer.
	 */
	static void loadFont(FontDynamicServiceImpl service, MD5 md5, FontManager fontManager, Font font) {
		// This is a static entry into the private instance method, told apart from it by the
		// leading service parameter.
		service.loadFont(md5, fontManager, font);
	}

	/**
	 * One entry of the config's fonts list as bound from JSON: the download url, the file and
	 * install name, the expected MD5 hex digest and a ttc flag.
	 */
	static class Font {
		String url;
		String name;
		String md5;
		boolean ttc;

		public Font() {
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof FontDynamicServiceImpl.Font)) return false;
			final FontDynamicServiceImpl.Font other = (FontDynamicServiceImpl.Font) o;
			if (!other.canEqual((Object) this)) return false;
			// The primitive ttc flag is compared first, then each reference field, with null equal
			// only to null.
			if (this.isTtc() != other.isTtc()) return false;
			final Object this$url = this.getUrl();
			final Object other$url = other.getUrl();
			if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
			final Object this$name = this.getName();
			final Object other$name = other.getName();
			if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
			final Object this$md5 = this.getMd5();
			final Object other$md5 = other.getMd5();
			if (this$md5 == null ? other$md5 != null : !this$md5.equals(other$md5)) return false;
			return true;
		}

		protected boolean canEqual(Object other) {
			return other instanceof FontDynamicServiceImpl.Font;
		}

		@Override
		public int hashCode() {
			final int PRIME = 59;
			int result = 1;
			// The boolean contributes 79 for true and 97 for false, so two fonts that differ only
			// in ttc hash differently.
			result = result * PRIME + (this.isTtc() ? 79 : 97);
			final Object $url = this.getUrl();
			result = result * PRIME + ($url == null ? 43 : $url.hashCode());
			final Object $name = this.getName();
			result = result * PRIME + ($name == null ? 43 : $name.hashCode());
			final Object $md5 = this.getMd5();
			result = result * PRIME + ($md5 == null ? 43 : $md5.hashCode());
			return result;
		}

		public String getUrl() {
			return this.url;
		}

		public String getName() {
			return this.name;
		}

		public String getMd5() {
			return this.md5;
		}

		public boolean isTtc() {
			return this.ttc;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public void setTtc(boolean ttc) {
			this.ttc = ttc;
		}

		@Override
		public String toString() {
			return "FontDynamicServiceImpl.Font(url=" + this.getUrl() + ", name=" + this.getName() + ", md5=" + this.getMd5() + ", ttc=" + this.isTtc() + ")";
		}
	}

	/**
	 * Gson target for the remote JSON. Gson builds it through the no-argument constructor, so a
	 * field absent from the JSON keeps its initializer default.
	 */
	public static class FontConfig {

		String defaultFontName = "Dialog";

		/**
		 * Keyed by the country code that Locale.getCountry returns, with a font name as each
		 * value.
		 */
		Map<String, String> countryFontNameMapping = new HashMap<>();

		/**
		 * Maps each alias to a target font name. Keys may be in any case, because init lower-cases
		 * them.
		 */
		Map<String, String> fontAlias = new HashMap<>();

		List<FontDynamicServiceImpl.Font> fonts = new ArrayList<>();

		public FontConfig() {
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof FontDynamicServiceImpl.FontConfig)) return false;
			final FontDynamicServiceImpl.FontConfig other = (FontDynamicServiceImpl.FontConfig) o;
			if (!other.canEqual((Object) this)) return false;
			final Object this$defaultFontName = this.getDefaultFontName();
			final Object other$defaultFontName = other.getDefaultFontName();
			if (this$defaultFontName == null ? other$defaultFontName != null : !this$defaultFontName.equals(other$defaultFontName))
				return false;
			final Object this$countryFontNameMapping = this.getCountryFontNameMapping();
			final Object other$countryFontNameMapping = other.getCountryFontNameMapping();
			if (this$countryFontNameMapping == null ? other$countryFontNameMapping != null : !this$countryFontNameMapping.equals(other$countryFontNameMapping))
				return false;
			final Object this$fontAlias = this.getFontAlias();
			final Object other$fontAlias = other.getFontAlias();
			if (this$fontAlias == null ? other$fontAlias != null : !this$fontAlias.equals(other$fontAlias))
				return false;
			final Object this$fonts = this.getFonts();
			final Object other$fonts = other.getFonts();
			if (this$fonts == null ? other$fonts != null : !this$fonts.equals(other$fonts)) return false;
			return true;
		}

		protected boolean canEqual(Object other) {
			return other instanceof FontDynamicServiceImpl.FontConfig;
		}

		@Override
		public int hashCode() {
			final int PRIME = 59;
			int result = 1;
			final Object $defaultFontName = this.getDefaultFontName();
			result = result * PRIME + ($defaultFontName == null ? 43 : $defaultFontName.hashCode());
			final Object $countryFontNameMapping = this.getCountryFontNameMapping();
			result = result * PRIME + ($countryFontNameMapping == null ? 43 : $countryFontNameMapping.hashCode());
			final Object $fontAlias = this.getFontAlias();
			result = result * PRIME + ($fontAlias == null ? 43 : $fontAlias.hashCode());
			final Object $fonts = this.getFonts();
			result = result * PRIME + ($fonts == null ? 43 : $fonts.hashCode());
			return result;
		}

		public String getDefaultFontName() {
			return this.defaultFontName;
		}

		public Map<String, String> getCountryFontNameMapping() {
			return this.countryFontNameMapping;
		}

		public Map<String, String> getFontAlias() {
			return this.fontAlias;
		}

		public List<FontDynamicServiceImpl.Font> getFonts() {
			return this.fonts;
		}

		public void setDefaultFontName(String defaultFontName) {
			this.defaultFontName = defaultFontName;
		}

		public void setCountryFontNameMapping(Map<String, String> countryFontNameMapping) {
			this.countryFontNameMapping = countryFontNameMapping;
		}

		public void setFontAlias(Map<String, String> fontAlias) {
			this.fontAlias = fontAlias;
		}

		public void setFonts(List<FontDynamicServiceImpl.Font> fonts) {
			this.fonts = fonts;
		}

		String getLocaleDefaultFontName() {
			Locale locale = Locale.getDefault();
			// Uses the JVM default locale at call time. A country with no entry gets
			// defaultFontName, which is Dialog unless the JSON sets another value.
			return CacheUtils.getOrDefault(countryFontNameMapping, locale.getCountry(), defaultFontName);
		}

		@Override
		public String toString() {
			return "FontDynamicServiceImpl.FontConfig(defaultFontName=" + this.getDefaultFontName() + ", countryFontNameMapping=" + this.getCountryFontNameMapping() + ", fontAlias=" + this.getFontAlias() + ", fonts=" + this.getFonts() + ")";
		}
	}
}
