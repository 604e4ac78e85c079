package app.di;

import static org.junit.Assert.assertEquals;

import com.selrira.mpower.app.R;
import org.junit.Test;

/** The built resource table keeps the numbers that the holders write. */
public class ResourceIdsTest {
    @Test
    public void holdersMatchTheBuiltTable() {
        assertEquals(ResourceIds.toolbar, R.id.toolbar);
        assertEquals(ColorResources.abc_background_cache_hint_selector_material_dark,
                R.color.abc_background_cache_hint_selector_material_dark);
        assertEquals(com.selrira.ui.R.id.toolbar, R.id.toolbar);
    }
}
