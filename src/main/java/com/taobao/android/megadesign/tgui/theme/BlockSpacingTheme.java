/*
 * Holds the top and bottom block spacing for headings, paragraphs and lists. A Builder collects
 * the values and build() freezes them. Each getter falls back to the default spacing when no
 * specific value was set, so a caller always gets a non-null Spacing.
 */
package com.taobao.android.megadesign.tgui.theme;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.megadesign.dx.view.Utils;

import java.util.HashMap;
import java.util.Map;

public class BlockSpacingTheme {
  /**
   * Keyed by heading level; a level with no entry resolves to defaultSpacing.
   */
  private final Map<Integer, Spacing> headingSpacings;
  private final Spacing paragraphSpacing;
  private final Spacing listSpacing;
  private final Spacing defaultSpacing;

  public static Builder builder() {
    return new Builder();
  }

  @NonNull
  public Spacing getDefaultSpacing() {
    return defaultSpacing;
  }

  @NonNull
  public Spacing getHeadingSpacing(int level) {
    Spacing spacing = headingSpacings.get(level);
    // A heading level never set, such as level 6 when only heading(1, …) was called, gets
    // defaultSpacing.
    return spacing == null ? defaultSpacing : spacing;
  }

  @NonNull
  public Spacing getListSpacing() {
    // A null listSpacing means listSpacing() was never called on the builder.
    return listSpacing == null ? defaultSpacing : listSpacing;
  }

  @NonNull
  public Spacing getParagraphSpacing() {
    return paragraphSpacing == null ? defaultSpacing : paragraphSpacing;
  }

  private BlockSpacingTheme(@NonNull Builder builder) {
    // This is the builder's own map instance, so heading() calls made on the builder after build()
    // also show through this theme.
    this.headingSpacings = builder.headingSpacings;
    this.paragraphSpacing = builder.paragraphSpacing;
    this.listSpacing = builder.listSpacing;
    this.defaultSpacing = builder.defaultSpacing;
  }

  public static class Builder {
    private final Map<Integer, Spacing> headingSpacings = new HashMap<>();
    private Spacing paragraphSpacing = null;
    private Spacing listSpacing = null;
    /**
     * Starts at zero top and bottom, so a theme built without defaultSpacing calls uses 0 for
     * every fallback.
     */
    private Spacing defaultSpacing = Spacing.symmetrical(0);

    public Builder defaultSpacing(int top, int bottom) {
      this.defaultSpacing = new Spacing(top, bottom);
      return this;
    }

    public Builder defaultSpacing(int spacing) {
      return defaultSpacing(spacing, spacing);
    }

    /**
     * Calling this again with the same level replaces the earlier spacing for that level.
     */
    public Builder heading(int level, int top, int bottom) {
      headingSpacings.put(level, new Spacing(top, bottom));
      return this;
    }

    public Builder heading(int level, int spacing) {
      return heading(level, spacing, spacing);
    }

    public Builder paragraph(int top, int bottom) {
      this.paragraphSpacing = new Spacing(top, bottom);
      return this;
    }

    public Builder paragraph(int spacing) {
      return paragraph(spacing, spacing);
    }

    public Builder listSpacing(int top, int bottom) {
      this.listSpacing = new Spacing(top, bottom);
      return this;
    }

    public Builder listSpacing(int spacing) {
      return listSpacing(spacing, spacing);
    }

    /**
     * The Context is consulted only when defaultSpacing is null. In that case the default is 4 dp
     * converted by Utils, or 0 when the context is null.
     */
    public BlockSpacingTheme build(Context activity) {
      if (defaultSpacing == null) {
        defaultSpacing = Spacing.symmetrical(activity == null ? 0 : Utils.INSTANCE.dp2px(activity, 4f));
      }

      return new BlockSpacingTheme(this);
    }
  }

  public static class Spacing {
    private final int top;
    private final int bottom;

    public Spacing(int top, int bottom) {
      this.top = top;
      this.bottom = bottom;
    }

    /**
     * For example, symmetrical(8) gives top 8 and bottom 8.
     */
    public static Spacing symmetrical(int spacing) {
      return new Spacing(spacing, spacing);
    }

    public int getBottom() {
      return bottom;
    }

    public int getTop() {
      return top;
    }
  }
}
