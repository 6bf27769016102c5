/*
 * Keeps the app's chosen language, region and city, and formats numbers, currency, dates and
 * relative times for that language. Each choice has an in-memory field that mirrors a value in
 * secure storage. A getter reads storage only while its field is still null and then caches what
 * it found. The save methods write the field and storage together. Most formatters take their
 * default locale from the stored language code, either through `currentLocale` (a
 * `LocaleConst.LOCALE_MAP` lookup) or through `getLocale()` (which splits the code).
 */
package com.nio.lego.lib.core.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.icu.text.DisplayContext
import android.icu.text.RelativeDateTimeFormatter
import android.icu.text.SimpleDateFormat
import android.icu.util.ULocale
import androidx.annotation.Keep
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.storage.BaseSsp
import com.nio.lego.lib.core.storage.SecureSp
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale

@Keep
object LgLocaleHelper {
    private const val KEY_LANGUAGE = "language"
    private const val KEY_REGION = "region"
    private const val KEY_CITY_CODE = "city_code"
    private const val KEY_CITY_NAME = "city_name"
    private const val SSP_NAME = "language_config"

    private const val ONE_MINUTE = 60000
    private const val ONE_HOUR = 3600000
    private const val ONE_DAY = 86400000
    private const val ONE_WEEK = 604800000

    const val RELATIVE_SHORT = 1
    const val RELATIVE_LONG = 2

    /**
     * Can be replaced at runtime; `findOptimalLangCode`, `isSupported` and `saveLanguage` all
     * check codes against this set.
     */
    var supportedLanguages: Set<String> = LocaleConst.LG_SUPPORTED_LANGUAGES

    var localeHandler: OnLocaleHandler? = null

    /**
     * Created on first access, so storage is opened only when a getter or save method first needs
     * it.
     */
    private val ssp: BaseSsp by lazy { SecureSp.get("ANDROID_SSP", SSP_NAME) }

    var defaultLanguage: String = "en-GB"

    /**
     * Read once, when the object is initialised, from the system locale's country; later changes
     * to the system locale are not picked up.
     */
    var defaultRegion: String = Locale.getDefault().country

    /**
     * A null here means the value has not been loaded from storage yet.
     */
    private var currentLanguage: String? = null

    private var currentRegionCode: String? = null

    private var currentCityCode: String? = null

    private var currentCityName: String? = null

    /**
     * Requires `language` to have at least two characters. If the code is not supported, it picks
     * a supported code that starts with the same two letters; for example, with {"en-GB","zh-CN"},
     * "zh" becomes "zh-CN".
     */
    fun findOptimalLangCode(language: String): String {
        var optimalLang = language
        if (supportedLanguages.contains(language).not()) {
            optimalLang = supportedLanguages.filter { it.startsWith(language.substring(0, 2)) }.run {
                var defaultOne = defaultLanguage
                // If several codes match, the last one in iteration order wins; if none match,
                // `defaultLanguage` is kept.
                forEach { defaultOne = it }
                defaultOne
            }
        }
        // Debug builds fail fast when even the fallback is outside the set; release builds return
        // it anyway.
        if (AppContext.isDebug() && supportedLanguages.contains(optimalLang).not()) {
            throw IllegalStateException("Default language $optimalLang is not supported")
        }
        return optimalLang
    }

    fun formatCNCurrency(
        number: Any,
        maxDigits: Int = 2,
        minDigits: Int = 2,
    ): String {
        // Formats with the Traditional Chinese locale and CNY, then removes every "CN" from the
        // text, so the currency symbol appears without that country prefix.
        val format = NumberFormat.getCurrencyInstance(Locale.TRADITIONAL_CHINESE)
        format.currency = Currency.getInstance("CNY")
        format.maximumFractionDigits = maxDigits
        format.minimumFractionDigits = minDigits
        val value = format.format(number)
        return value.replace("CN", "")
    }

    fun formatCurrency(
        number: Any,
        currencyCode: String,
        locale: Locale = getLocale(),
        maxDigits: Int = 2,
        minDigits: Int = 2,
    ): String {
        // CNY shown in a mainland Chinese locale goes through `formatCNCurrency`; every other pair
        // uses the locale's own currency format.
        if (currencyCode == "CNY" && (locale == Locale.CHINA || locale == Locale.CHINESE || locale == Locale.SIMPLIFIED_CHINESE)) {
            return formatCNCurrency(number, maxDigits, minDigits)
        } else {
            val format = NumberFormat.getCurrencyInstance(locale)
            format.currency = Currency.getInstance(currencyCode)
            format.maximumFractionDigits = maxDigits
            format.minimumFractionDigits = minDigits
            return format.format(number)
        }
    }

    /**
     * 根据地区显示对应格式日前，只支持公历
     * [locale] 指定区域
     * [timeMillis] 日期的时间戳
     */

    fun formatDate(timeMillis: Long, locale: Locale = currentLocale): String {
        // Uses the SHORT style for both the date and the time parts.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)
            .format(Date(timeMillis))
    }

    /**
     * The same style is applied to both the date and the time parts.
     */
    fun formatDate(
        timeMillis: Long,
        locale: Locale = currentLocale,
        formatStyle: Int = DateFormat.LONG,
    ): String {
        return DateFormat.getDateTimeInstance(formatStyle, formatStyle, locale)
            .format(Date(timeMillis))
    }

    private const val THOUSAND = 1000L

    private const val HUNDRED_THOUSAND = THOUSAND * 100

    private const val MILLION = THOUSAND * 1000

    fun formatNumber(
        number: Any,
        locale: Locale = getLocale(),
        maxDigits: Int = 2,
        minDigits: Int = 2,
    ): String {
        val format = NumberFormat.getInstance(locale)
        format.maximumFractionDigits = maxDigits
        format.minimumFractionDigits = minDigits
        return format.format(number)
    }

    fun simpleNumber(number: Long): String {
        // Both formats take their decimal and grouping symbols from the current locale, so "1.5K"
        // may appear as "1,5K".
        val oneDecimalFormat = DecimalFormat("#.0", DecimalFormatSymbols.getInstance(getLocale()))
        val integerFormat = DecimalFormat("#", DecimalFormatSymbols.getInstance(getLocale()))
        return when {
            number >= MILLION -> {
                // The number is truncated to two decimals with integer maths, and the "#.0"
                // pattern then rounds to one. For example, 1_234_567 becomes 123 / 100f = 1.23,
                // shown as "1.2M".
                val value = number * 100 / MILLION / 100f
                oneDecimalFormat.format(value) + "M"
            }
            number >= HUNDRED_THOUSAND -> {
                // From 100,000 upwards, thousands are truncated to a whole number: 250_999 becomes
                // "250K".
                val value = number / THOUSAND
                integerFormat.format(value) + "K"
            }
            // For example, 1_500 becomes 150 / 100f = 1.5, shown as "1.5K". Values below 1,000,
            // including negatives, are printed as they are.
            number >= THOUSAND -> oneDecimalFormat.format((number * 100 / THOUSAND) / 100f) + "K"
            else -> number.toString()
        }
    }

    /**
     * 去掉数字字符串末尾的0，以及随之留下的小数点
     */
    private fun removeTailZero(str: String): String {
        var count = 0
        // Counts the run of '0' characters at the end; for example, "3.00" has two.
        while (str[str.length - count - 1] == '0') {
            count++
        }
        return str.subSequence(0, str.length - count).toString().let {
            // Drops the separator left behind, so "3." becomes "3". Both '.' and ',' are checked
            // to cover locale decimal separators.
            if (it.endsWith(".") || it.endsWith(",")) it.subSequence(0, it.length - 1).toString() else it
        }
    }

    fun getRelativeDateTime(
        timeMillis: Long,
        locale: Locale = getLocale(),
        @RelativeType relativeType: Int = RELATIVE_SHORT,
    ): String {
        return formatDateRelative(timeMillis, locale, relativeType)
    }

    val currentLocale: Locale
        get() {
            // Requires the current code to be a key of `LocaleConst.LOCALE_MAP`; otherwise the
            // `!!` throws a NullPointerException.
            return getLocale(currentLangCode)
        }

    @Deprecated("Use getCurrentLocale", ReplaceWith("getCurrentLocale"))
    fun getLocale(): Locale {
        // Accepts "en_GB" or "en-GB" and builds Locale("en", "GB"). A code with no region part
        // throws an IndexOutOfBoundsException on `list[1]`.
        val list = currentLangCode.replace("_", "-").split("-")
        return Locale(list[0], list[1])
    }

    fun getLocale(langCode: String): Locale {
        return LocaleConst.LOCALE_MAP[langCode]!!
    }

    fun isSupported(langCode: String): Boolean {
        return supportedLanguages.contains(langCode)
    }

    /**
     * 获取当前设置的语言
     */
    val currentLangCode: String
        get() {
            // Order: cached field, then the stored value if it is non-empty, then the best
            // supported match for the system language. The result is cached in memory, but a
            // derived fallback is not written to storage.
            return currentLanguage ?: ssp.getString(KEY_LANGUAGE).let { name ->
                (name?.takeIf { it.isNotEmpty() } ?: findOptimalLangCode(Locale.getDefault().language)).apply {
                    currentLanguage = this
                } ?: defaultLanguage
            }
        }

    @Deprecated("使用带有地区的语言标识")
    val languageSimple: String?
        get() = currentLangCode.replace("_", "-").split("-")[0]

    /**
     * 获取UI的显示语言
     */
    val displayLanguage: String?
        get() {
            // The `return` inside `also` exits the getter. Codes with no entry fall back to the
            // system locale's own display language.
            LocaleConst.DISPLAY_NAME_MAP[currentLangCode].also { displayName ->
                return displayName ?: Locale.getDefault().displayLanguage
            }
        }

    /**
     * 获取指定语言标号的显示名称
     */
    fun getDisplayLanguage(languageCode: String): String {
        // Throws a NullPointerException for a code that is not in `DISPLAY_NAME_MAP`.
        return LocaleConst.DISPLAY_NAME_MAP[languageCode]!!
    }

    /**
     * 获取当前设置的地区
     */
    fun getCurrentRegionCode(): String {
        // An empty stored region counts as unset, so it falls back to `defaultRegion`, which is
        // then cached.
        return currentRegionCode ?: ssp.getString(KEY_REGION).let { region ->
            (region?.takeIf { it.isNotEmpty() } ?: defaultRegion).apply {
                currentRegionCode = this
            }
        }
    }

    /**
     * 获取当前设置的城市编码
     */
    fun getCurrentCityCode(): String? {
        // A null result is not cached, so storage is read again on every call until a code is
        // saved.
        return currentCityCode ?: ssp.getString(KEY_CITY_CODE).also { code ->
            currentCityCode = code
        }
    }

    /**
     * 获取当前设置的城市名称
     */
    fun getCurrentCityName(): String? {
        return currentCityName ?: ssp.getString(KEY_CITY_NAME).also { name ->
            currentCityName = name
        }
    }

    /**
     * 获取基于指定地区名和语言标号的地区名
     * @param [regionCode] 地区码
     * @param [langCode] 语言标号
     */
    fun getRegionName(
        langCode: String = currentLangCode,
        regionCode: String = getCurrentRegionCode(),
    ): String? {
        // Names the country in the given language; for example, region "DE" with "en_GB" (tag
        // "en-GB") gives "Germany".
        return Locale("", regionCode).getDisplayCountry(Locale.forLanguageTag(langCode.replace("_", "-")))
    }

    /**
     * 缓存语言编码到系统缓存
     */
    fun saveLanguage(langCode: String) {
        // Unsupported codes are ignored silently in release builds, and neither memory nor storage
        // changes.
        if (supportedLanguages.contains(langCode)) {
            currentLanguage = langCode
            ssp.putString(KEY_LANGUAGE, langCode)
        } else if (AppContext.isDebug()) {
            throw IllegalStateException("Language $langCode is not supported")
        }
    }

    /**
     * 缓存地区编码到系统缓存
     */
    fun saveRegion(regionCode: String) {
        // No validation is done here; memory and storage are updated together so the getter never
        // needs to re-read storage.
        currentRegionCode = regionCode
        ssp.putString(KEY_REGION, regionCode)
    }

    /**
     * 缓存城市信息到系统缓存
     */
    fun saveCityCode(code: String) {
        currentCityCode = code
        ssp.putString(KEY_CITY_CODE, currentCityCode)
    }

    /**
     * 缓存城市名称到系统缓存
     */
    fun saveCityName(name: String) {
        currentCityName = name
        ssp.putString(KEY_CITY_NAME, currentCityName)
    }

    /**
     * 更新当前的语言配置， 使得 Resources.getString 获得的资源文件为当前语言
     */
    fun updateConfig(context: Context) {
        context.resources.apply {
            configuration.apply {
                // Changes the passed context's resource configuration in place, so string lookups
                // through it use the current language from then on.
                locale = currentLocale
                updateConfiguration(this, displayMetrics)
            }
        }
    }

    /**
     * 将毫秒时长格式化成本地化的时长文本
     */
    fun localizeDurationFormat(
        timeMillis: Long,
        locale: Locale = currentLocale,
        durationToken: String = "time_duration_splice",
        smallestUnit: LgDurationFormat.Unit = LgDurationFormat.Unit.SECOND,
    ): String? {
        return LgLocaleDurationImpl.localizedDurationTime(timeMillis, locale, durationToken, smallestUnit)
    }

    /**
     * 按照指定区域的最佳日期格式格式化时间戳
     */
    fun localizedDateFormat(timeMillis: Long, format: String, locale: Locale = currentLocale): String {
        // Turns the skeleton into the locale's preferred field order and separators before
        // formatting.
        return SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, format), locale)
            .format(Date(timeMillis))
    }

    /**
     * 区分时间远近
     */
    private fun formatDateRelative(
        timestamp: Long,
        language: Locale,
        @RelativeType type: Int = RELATIVE_SHORT,
    ): String {
        val now = System.currentTimeMillis()
        // A timestamp in the future gives a negative difference and falls into the "now" branch.
        val diff = now - timestamp
        // Any type other than `RELATIVE_LONG` gets the SHORT style with no capitalisation.
        val formatter = if (type == RELATIVE_LONG) {
            RelativeDateTimeFormatter.getInstance(language)
        } else {
            RelativeDateTimeFormatter.getInstance(
                ULocale.forLocale(language),
                null, RelativeDateTimeFormatter.Style.SHORT, DisplayContext.CAPITALIZATION_NONE
            )
        }
        return when {
            diff < ONE_MINUTE -> {
                formatter.format(
                    RelativeDateTimeFormatter.Direction.PLAIN,
                    RelativeDateTimeFormatter.AbsoluteUnit.NOW
                )
            }
            // Integer division truncates the value; for example, a difference of 5,400,000 ms is
            // 90 minutes and shows as "1 hour ago" in the next branch rather than 1.5.
            diff < ONE_HOUR -> {
                formatter.format(
                    (diff / ONE_MINUTE).toDouble(),
                    RelativeDateTimeFormatter.Direction.LAST,
                    RelativeDateTimeFormatter.RelativeUnit.MINUTES
                )
            }
            diff < ONE_DAY -> {
                formatter.format(
                    (diff / ONE_HOUR).toDouble(),
                    RelativeDateTimeFormatter.Direction.LAST,
                    RelativeDateTimeFormatter.RelativeUnit.HOURS
                )
            }
            diff < ONE_WEEK -> {
                formatter.format(
                    (diff / ONE_DAY).toDouble(),
                    RelativeDateTimeFormatter.Direction.LAST,
                    RelativeDateTimeFormatter.RelativeUnit.DAYS
                )
            }
            else -> {
                val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
                val nowCalendar = Calendar.getInstance().apply { timeInMillis = now }
                // After a week, the year is left out only when the era and the calendar year both
                // match the current ones.
                if (calendar.get(Calendar.ERA) == nowCalendar.get(Calendar.ERA)
                    && calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                ) {
                    localizedDateFormat(timestamp, "MMMdd", language)
                } else {
                    localizedDateFormat(timestamp, "yyyyMMdd", language)
                }
            }
        }
    }
}
