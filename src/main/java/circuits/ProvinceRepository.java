package circuits;

import app.scraper.Province;

import kotlin.enums.EnumEntries;

/** The provinces the settings dropdown offers: the entries of Province, in their order. */
public final class ProvinceRepository {
    public static final EnumEntries<Province> provinces = Province.getEntries();

    private ProvinceRepository() {
    }
}
