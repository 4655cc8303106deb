/*
 * Font settings assembled with a Lombok builder and compared by value; a size below 1 counts as
 * unsized.
 */
package app.util;

import com.milavan.print.graphics.basic.Direction;
import com.milavan.print.graphics.text.font.FontWeight;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@Builder
@EqualsAndHashCode
@ToString
public class FontSetting {
    boolean underline, italic;
    Direction direction;
    FontWeight weight;
    String family;
    int size;
    DoubleValues lengthUnit;

    public boolean isUnsized(){
        return size < 1;
    }
}
