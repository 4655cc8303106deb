/*
 * Holds one province entry as a Wire protobuf message: five strings, two boolean flags and a
 * repeated list of CityRespPB children, each bound to a wire tag by @ProtoField. Fields are filled
 * either one tag at a time through fillTagValue or all at once from another instance through the
 * copy constructor. equals and hashCode walk the same eight fields in tag order, and hashCode
 * keeps its result in the inherited hashCode field, so fields should be settled before the message
 * is first hashed.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class ProvinceRespPB extends Message {

    /**
     * Nothing in this class assigns these defaults, so a new instance holds null in every field,
     * including chineseMainLand even though its default is true.
     */
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SIMPLENAME = "";
    public static final String DEFAULT_NAMEENG = "";
    public static final String DEFAULT_FULLSPELL = "";
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    public static final Boolean DEFAULT_ISMUNICIPALITY = false;
    public static final List<CityRespPB> DEFAULT_SUBCITYLISTS = Collections.emptyList();
    public static final int TAG_ADCODE = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_SIMPLENAME = 3;
    public static final int TAG_NAMEENG = 4;
    public static final int TAG_FULLSPELL = 5;
    public static final int TAG_CHINESEMAINLAND = 6;
    public static final int TAG_ISMUNICIPALITY = 7;
    public static final int TAG_SUBCITYLISTS = 8;
    @ProtoField(tag = 1, type = STRING)
    public String adCode;
    @ProtoField(tag = 2, type = STRING)
    public String name;
    @ProtoField(tag = 3, type = STRING)
    public String simpleName;
    @ProtoField(tag = 4, type = STRING)
    public String nameEng;
    @ProtoField(tag = 5, type = STRING)
    public String fullSpell;
    @ProtoField(tag = 6, type = BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = 7, type = BOOL)
    public Boolean isMunicipality;
    @ProtoField(tag = 8, label = REPEATED)
    public List<CityRespPB> subCityLists;

    public ProvinceRespPB() {
    }

    /**
     * Stores obj in the field whose tag is given and returns this for chaining. obj must already
     * have that field's Java type, or the cast throws ClassCastException. A tag outside 1 to 8
     * changes nothing.
     */
    public ProvinceRespPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1: {
                adCode = (String) obj;
                return this;
            }
            case 2: {
                name = (String) obj;
                return this;
            }
            case 3: {
                simpleName = (String) obj;
                return this;
            }
            case 4: {
                nameEng = (String) obj;
                return this;
            }
            case 5: {
                fullSpell = (String) obj;
                return this;
            }
            case 6: {
                chineseMainLand = (Boolean) obj;
                return this;
            }
            case 7: {
                isMunicipality = (Boolean) obj;
                return this;
            }
            case 8: {
                // Only the list case goes through immutableCopyOf; the scalar cases store obj as
                // given.
                subCityLists = immutableCopyOf((List<CityRespPB>) obj);
                return this;
            }
            default:
                break;
        }
        return this;
    }

    /**
     * The strings and Booleans are immutable, so sharing their references is harmless; only the
     * city list goes through copyOf.
     */
    public ProvinceRespPB(ProvinceRespPB builder) {
        super(builder);
        // With a null builder, only the superclass constructor runs and every field stays null.
        if (builder == null) {
            return;
        }
        this.adCode = builder.adCode;
        this.name = builder.name;
        this.simpleName = builder.simpleName;
        this.nameEng = builder.nameEng;
        this.fullSpell = builder.fullSpell;
        this.chineseMainLand = builder.chineseMainLand;
        this.isMunicipality = builder.isMunicipality;
        this.subCityLists = copyOf(builder.subCityLists);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The class is final, so this test admits only ProvinceRespPB itself; the fields are then
        // compared pairwise with the inherited two-argument equals helper.
        if (obj instanceof ProvinceRespPB) {
            ProvinceRespPB other = (ProvinceRespPB) obj;
            return equals(this.adCode, other.adCode) && equals(this.name, other.name)
                   && equals(this.simpleName, other.simpleName) && equals(this.nameEng, other.nameEng)
                   && equals(this.fullSpell, other.fullSpell)
                   && equals(this.chineseMainLand, other.chineseMainLand)
                   && equals(this.isMunicipality, other.isMunicipality)
                   && equals(this.subCityLists, other.subCityLists);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A stored 0 means "not computed yet", so the fields are hashed again. The stored value is
        // not recomputed if a public field changes afterwards.
        if (result == 0) {
            result = this.adCode != null ? this.adCode.hashCode() : 0;
            result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
            result = result * 37 + (this.simpleName != null ? this.simpleName.hashCode() : 0);
            result = result * 37 + (this.nameEng != null ? this.nameEng.hashCode() : 0);
            result = result * 37 + (this.fullSpell != null ? this.fullSpell.hashCode() : 0);
            result = result * 37 + (this.chineseMainLand != null ? this.chineseMainLand.hashCode() : 0);
            result = result * 37 + (this.isMunicipality != null ? this.isMunicipality.hashCode() : 0);
            // A null list adds 1 rather than 0. An instance with every field null therefore hashes
            // to 0*37+1 = 1, and that nonzero value gets stored.
            result = result * 37 + (this.subCityLists != null ? this.subCityLists.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
