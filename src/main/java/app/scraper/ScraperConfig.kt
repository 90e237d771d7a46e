package app.scraper

/** The water-message store of OutageRepository. */
class ScraperConfig
