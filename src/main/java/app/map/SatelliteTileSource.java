package app.map;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

/**
 * Satellite imagery tiles for the weather map (Esri World Imagery, XYZ tiles addressed as z/y/x).
 */
public final class SatelliteTileSource extends OnlineTileSourceBase {

    public SatelliteTileSource() {
        super("Satelite", 1, 19, 256, ".jpg",
                new String[]{"https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/"},
                "Esri World Imagery");
    }

    @Override
    public String getTileURLString(long pMapTileIndex) {
        return getBaseUrl() + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getY(pMapTileIndex)
                + "/" + MapTileIndex.getX(pMapTileIndex);
    }
}
