/*
 * Models one node of a category tree: names, enable/hide/read-only flags, attribute metadata,
 * child categories and the free-form fields map inherited from WithFields. setChildren and
 * addChildren stamp this category's id as parentId on each child and pass its duration down to
 * children that lack one, so the parent's id must be set before children are attached. The
 * IS_VISIBLE predicate drives both visibleChildCategories and isAdPostingPermitted. Attribute
 * lookups search the metadata list by name or id. The static getMigrationCategory resolves a
 * migration target through a CategoryModel. CategoryBuilder is a thin wrapper over the setters.
 */
package com.drarotor.api.category.domain;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.drarotor.api.category.CategoryModel;
import com.drarotor.domain.Identifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.util.Assert;

/**
 * Stores metadata for categories and attributes.
 */
public class Category extends WithFields implements Serializable, Identifiable<Long> {

  private static final long serialVersionUID = -8435971389703603097L;
  /**
   * A child counts as visible only when enabled is TRUE, readOnly is FALSE and hidden is FALSE. A
   * null enabled, readOnly or hidden flag makes it invisible.
   */
  private static final Predicate<Category> IS_VISIBLE =
    category -> category.getEnabled() != null && category.getReadOnly() != null && !category.getReadOnly()
      && category.getEnabled() && Boolean.FALSE.equals(category.isHidden());

  /**
   * Copied as parentId into every child attached later, so a category whose id is still null gives
   * its children a null parentId, which makes them look like roots.
   */
  private Long id;

  private String name;

  private String seoName;

  private String seoDisplayName;

  private Boolean enabled;

  private Boolean readOnly;

  /**
   * Defaults to true and is part of equals and hashCode.
   */
  private Boolean searchable = true;

  private String url;

  /**
   * Stays null until children are set. After setChildren it holds an unmodifiable list; after
   * addChildren it holds a mutable ArrayList.
   */
  private List<Category> children;

  private List<AttributeMetadata> attributeMetadata;

  private VipMetadata vipMetadata;

  /**
   * A null value is what isRoot treats as a root category.
   */
  private Long parentId;

  private boolean abundanceVisibleOnLandingPage = false;

  private boolean visibleOnLandingPage = false;

  private Boolean postToAnyLocation = false;

  private Integer duration;

  private int sortGroupIndex = 0;

  /**
   * Stays null until setDepth is called; setDepth takes an int, so once set it can't be reset to
   * null.
   */
  private Integer depth;

  /**
   * Defaults to false. Setting it to null makes this category fail IS_VISIBLE when it is checked
   * as a child.
   */
  private Boolean hidden = false;

  private MigrationMetadata migration;

  public Category() {
  }

  public Category(Long id, String seoName, String name) {
    this.id = id;
    this.seoName = seoName;
    this.name = name;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public Long getId() {
    return id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setSeoName(String seoName) {
    this.seoName = seoName;
  }

  public String getSeoName() {
    return seoName;
  }

  public void setSeoDisplayName(String seoDisplayName) {
    this.seoDisplayName = seoDisplayName;
  }

  public String getSeoDisplayName() {
    return seoDisplayName;
  }

  public String getUrl() {
    // Reads the "fixed_url" entry of the inherited fields map rather than the url field, and casts
    // it to String; a non-String entry throws ClassCastException.
    return (String) fields.get("fixed_url");
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public Boolean getPriceAvailable() {
    // True only when the list holds a non-null entry whose name is exactly "price"; a null list
    // gives false.
    return attributeMetadata != null
      && attributeMetadata.stream().anyMatch(input -> input != null && input.getName().equals("price"));
  }

  /**
   * The Category objects passed in are changed in place by applyParentAttributes before being
   * wrapped. The caller's list itself is not modified, and null elements are kept as null.
   */
  public void setChildren(List<Category> categories) {
    if (categories != null) {
      this.children = Collections.unmodifiableList(
        categories.stream().map(this::applyParentAttributes).collect(Collectors.toList()));
    } else {
      this.children = null;
    }
  }

  /**
   * Uses the same parent handling as setChildren. The children are first copied into a mutable
   * list, so this also works after setChildren.
   */
  public void addChildren(Category... categories) {
    // Copies into a new list first, because the list from setChildren is unmodifiable and add on
    // it would throw UnsupportedOperationException.
    this.children = this.children == null ? Lists.newArrayList() : Lists.newArrayList(this.children);
    for (Category category : categories) {
      this.children.add(applyParentAttributes(category));
    }
  }

  public Boolean isHidden() {
    return this.hidden;
  }

  public void setHidden(Boolean hidden) {
    this.hidden = hidden;
  }

  public List<Category> getChildren() {
    // When no children are set this returns a new empty list, so adding to the result does not
    // attach anything to this category.
    return children != null ? children : new ArrayList<Category>();
  }

  @JsonIgnore
  public boolean isLeaf() {
    return children == null || children.isEmpty();
  }

  @JsonIgnore
  public boolean isAdPostingPermitted() {
    // Posting is allowed when there are no children or when none is visible. For example, two
    // children where one is disabled and the other hidden give true.
    return isLeaf() || children.stream().noneMatch(IS_VISIBLE);
  }

  @JsonIgnore
  public Collection<Category> visibleChildCategories() {
    return getChildren().stream().filter(IS_VISIBLE).collect(Collectors.toList());
  }

  @JsonIgnore
  public String getDisplayName() {
    return name;
  }

  @JsonIgnore
  public List<AttributeMetadata> getAttributeMetadata() {
    // As with getChildren, a null list yields a fresh empty list that is not stored.
    return attributeMetadata != null ? attributeMetadata : new ArrayList<AttributeMetadata>();
  }

  public boolean hasVipMetadata() {
    return vipMetadata != null;
  }

  @JsonIgnore
  public VipMetadata getVipMetadata() {
    return vipMetadata;
  }

  public void setVipMetadata(final VipMetadata vipMetadata) {
    this.vipMetadata = vipMetadata;
  }

  @JsonIgnore
  public boolean isRoot() {
    return parentId == null;
  }

  public void setAttributeMetadata(List<AttributeMetadata> attributeMetadata) {
    if (attributeMetadata != null) {
      // Collections.unmodifiableList is a view, so later changes to the caller's list still show
      // through this category.
      this.attributeMetadata = Collections.unmodifiableList(attributeMetadata);
    } else {
      this.attributeMetadata = null;
    }
  }

  public Boolean getReadOnly() {
    return readOnly;
  }

  public void setReadOnly(Boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void setMigration(MigrationMetadata migration) {
    this.migration = migration;
  }

  public MigrationMetadata getMigration() {
    return migration;
  }

  public boolean shouldBeMigrated() {
    return migration != null && migration.isEnabled();
  }

  public Long getParentId() {
    return parentId;
  }

  public void setParentId(Long parentId) {
    this.parentId = parentId;
  }

  public boolean isAbundanceVisibleOnLandingPage() {
    return abundanceVisibleOnLandingPage;
  }

  public void setAbundanceVisibleOnLandingPage(boolean abundanceVisibleOnLandingPage) {
    this.abundanceVisibleOnLandingPage = abundanceVisibleOnLandingPage;
  }

  public boolean isVisibleOnLandingPage() {
    return visibleOnLandingPage;
  }

  public void setVisibleOnLandingPage(boolean visible) {
    this.visibleOnLandingPage = visible;
  }

  public boolean isPostToAnyLocation() {
    // Unboxes the Boolean field; the setter takes a primitive, so the field can only become null
    // through the field itself.
    return postToAnyLocation;
  }

  public void setPostToAnyLocation(boolean postToAnyLocation) {
    this.postToAnyLocation = postToAnyLocation;
  }

  public int getSortGroupIndex() {
    return sortGroupIndex;
  }

  public void setSortGroupIndex(int sortGroupIndex) {
    this.sortGroupIndex = sortGroupIndex;
  }

  public Integer getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public Integer getDuration() {
    return duration;
  }

  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  public boolean isSearchable() {
    // Unboxes the Boolean field, which starts at true.
    return searchable;
  }

  public void setSearchable(boolean searchable) {
    this.searchable = searchable;
  }

  public Map<String, Object> getFields() {
    return fields;
  }

  public Optional<AttributeMetadata> findAttribute(String name) {
    // Spring's Assert.notNull throws IllegalArgumentException for a null name. The first entry in
    // list order with an equal name is returned, so later entries with the same name are never
    // found.
    Assert.notNull(name);

    if (attributeMetadata != null && !attributeMetadata.isEmpty()) {
      for (AttributeMetadata metadata : attributeMetadata) {
        if (name.equals(metadata.getName())) {
          return Optional.of(metadata);
        }
      }
    }
    return Optional.absent();
  }

  /**
   * Scans in list order and returns the first entry whose id equals the given one; a null or empty
   * list gives absent.
   */
  public Optional<AttributeMetadata> findAttributeById(long id) {

    if (attributeMetadata != null && !attributeMetadata.isEmpty()) {
      for (AttributeMetadata metadata : attributeMetadata) {
        if (id == metadata.getId()) {
          return Optional.of(metadata);
        }
      }
    }
    return Optional.absent();
  }

  @JsonIgnore
  public List<AttributeMetadata> getAttributesSortedByOrder() {
    // Entries without an order number are dropped, not placed last, and entries with equal numbers
    // keep their list order. For example, orders 3, null and 1 give [1, 3].
    return getAttributeMetadata().stream()
      .filter(attributeMetadata -> attributeMetadata.getOrderNumber() != null)
      .sorted(Comparator.comparing(AttributeMetadata::getOrderNumber))
      .collect(Collectors.toList());
  }

  public static Optional<Category> getMigrationCategory(@Nonnull Category cat, @Nonnull CategoryModel categoryModel) {
    // Follows the migration one step only: if the target category is itself marked for migration,
    // that is not chased further. The result is whatever categoryModel returns for the new id,
    // which may be absent.
    if (cat.getMigration() != null && cat.getMigration().isEnabled()) {
      return categoryModel.getCategory(cat.getMigration().getNewCategoryId());
    }
    return Optional.absent();
  }

  public static Optional<Category> getMigrationCategory(@Nonnull Long catId, @Nonnull CategoryModel categoryModel) {
    // Resolves the id to a category first; an unknown id gives absent without looking at
    // migration.
    Optional<Category> category = categoryModel.getCategory(catId);
    if (category.isPresent()) {
      return getMigrationCategory(category.get(), categoryModel);
    }
    return Optional.absent();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final Category category = (Category) o;
    // super.equals compares the inherited part, and children are compared through List.equals,
    // which runs Category.equals down the whole subtree. vipMetadata is not compared.
    return super.equals(category) &&
      !notEqual(url, category.url) &&
      !notEqual(seoName, category.seoName) &&
      !notEqual(name, category.name) &&
      !notEqual(seoDisplayName, category.seoDisplayName) &&
      !notEqual(readOnly, category.readOnly) &&
      !notEqual(depth, category.depth) &&
      !notEqual(visibleOnLandingPage, category.visibleOnLandingPage) &&
      !notEqual(postToAnyLocation , category.postToAnyLocation) &&
      !notEqual(id, category.id) &&
      !notEqual(parentId, category.parentId) &&
      !notEqual(enabled, category.enabled) &&
      !notEqual(hidden, category.hidden) &&
      !notEqual(sortGroupIndex, category.sortGroupIndex) &&
      !notEqual(abundanceVisibleOnLandingPage, category.abundanceVisibleOnLandingPage) &&
      !notEqual(attributeMetadata, category.attributeMetadata) &&
      !notEqual(migration, category.migration) &&
      !notEqual(children, category.children) &&
      !notEqual(duration, category.duration) &&
      !notEqual(searchable, category.searchable);
  }

  @Override public int hashCode() {
    // Combines the same fields as equals with the multiplier 31, including the children subtree
    // and leaving out vipMetadata, so objects that are equal hash alike.
    int result = super.hashCode();
    result = 31 * result + (id != null ? id.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (seoName != null ? seoName.hashCode() : 0);
    result = 31 * result + (seoDisplayName != null ? seoDisplayName.hashCode() : 0);
    result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
    result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
    result = 31 * result + (readOnly != null ? readOnly.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (children != null ? children.hashCode() : 0);
    result = 31 * result + (attributeMetadata != null ? attributeMetadata.hashCode() : 0);
    result = 31 * result + (migration != null ? migration.hashCode() : 0);
    result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
    result = 31 * result + (duration != null ? duration.hashCode() : 0);
    result = 31 * result + (abundanceVisibleOnLandingPage ? 1 : 0);
    result = 31 * result + (searchable ? 1 : 0);
    result = 31 * result + (visibleOnLandingPage ? 1 : 0);
    result = 31 * result + (postToAnyLocation ? 1 : 0);
    result = 31 * result + sortGroupIndex;
    result = 31 * result + (depth != null ? depth.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Children appear only as their ids and attributes only as their names, so the output stays
    // one level deep instead of printing every descendant.
    return "Category{" +
      "id=" + id +
      ", name='" + name + '\'' +
      ", seoName='" + seoName + '\'' +
      ", seoDisplayName='" + seoDisplayName + '\'' +
      ", enabled=" + enabled +
      ", hidden=" + hidden +
      ", readOnly=" + readOnly +
      ", url='" + url + '\'' +
      ", children=" + childrenToString() +
      ", attributeMetadata=" + attributesToString() +
      ", parentId=" + parentId +
      ", abundanceVisibleOnLandingPage=" + abundanceVisibleOnLandingPage +
      ", visibleOnLandingPage=" + visibleOnLandingPage +
      ", postToAnyLocation=" + postToAnyLocation +
      ", sortGroupIndex=" + sortGroupIndex +
      ", depth=" + depth +
      ", duration=" + duration +
      ", fields=" + fields +
      ", searchable=" + searchable +
      ", migration=" + migration +
      '}';
  }

  @JsonIgnore
  private Category applyParentAttributes(@Nullable Category input) {
    if (input != null) {
      input.setParentId(this.id);
      if (input.getDuration() == null) {
        input.setDuration(this.duration);
      }
    }
    return input;
  }

  @JsonIgnore
  private String childrenToString() {
    if (children != null) {
      // A null child is printed as "null" in the comma-separated id list.
      return children.stream().map(child -> String.valueOf(child == null ? null : child.getId())).collect(Collectors.joining(","));
    }
    return null;
  }

  @JsonIgnore
  private String attributesToString() {
    if (attributeMetadata != null) {
      return attributeMetadata.stream().map(AttributeMetadata::getName).collect(Collectors.joining(","));
    }
    return null;
  }

  public static CategoryBuilder newCategory() {
    return new CategoryBuilder();
  }

  public final static class CategoryBuilder {
    /**
     * Holds the one Category that build returns; building twice returns the same object.
     */
    private Category category = new Category();

    private CategoryBuilder() {
    }

    public CategoryBuilder withId(Long id) {
      category.setId(id);
      return this;
    }

    public CategoryBuilder withDepth(int value) {
      category.setDepth(value);
      return this;
    }

    public CategoryBuilder withName(String name) {
      category.setName(name);
      return this;
    }

    public CategoryBuilder withSeoName(String seoName) {
      category.setSeoName(seoName);
      return this;
    }

    public CategoryBuilder withSeoDisplayName(String seoDisplayName) {
      category.setSeoDisplayName(seoDisplayName);
      return this;
    }

    public CategoryBuilder withParentId(Long parentId) {
      category.setParentId(parentId);
      return this;
    }

    public CategoryBuilder withField(String key, Object value) {
      // Writes into the inherited fields map directly; getUrl reads its "fixed_url" entry.
      category.fields.put(key, value);
      return this;
    }

    public CategoryBuilder withSortGroupIndex(int sortGroupIndex) {
      category.setSortGroupIndex(sortGroupIndex);
      return this;
    }

    public CategoryBuilder withVisibleOnLandingPage(boolean visibleOnLandingPage) {
      category.setVisibleOnLandingPage(visibleOnLandingPage);
      return this;
    }

    public CategoryBuilder withAbundanceVisibleOnLandingPage(boolean abundanceVisibleOnLandingPage) {
      category.setAbundanceVisibleOnLandingPage(abundanceVisibleOnLandingPage);
      return this;
    }

    public CategoryBuilder withEnabled(Boolean enabled) {
      category.setEnabled(enabled);
      return this;
    }

    public CategoryBuilder withReadOnly(Boolean readOnly) {
      category.setReadOnly(readOnly);
      return this;
    }

    public CategoryBuilder withMigration(MigrationMetadata migration) {
      category.setMigration(migration);
      return this;
    }

    public CategoryBuilder withChildren(List<Category> children) {
      // Children take the id held at this moment as their parentId, so withId must be called
      // before withChildren.
      category.setChildren(children);
      return this;
    }

    public CategoryBuilder withSearchable(boolean value) {
      category.setSearchable(value);
      return this;
    }

    public CategoryBuilder withHidden(Boolean hidden){
      category.setHidden(hidden);
      return this;
    }

    public CategoryBuilder withAttributeMetadata(List<AttributeMetadata> attributes) {
      category.setAttributeMetadata(attributes);
      return this;
    }

    public CategoryBuilder withAttributeMetadata(AttributeMetadata... attributes) {
      // A null varargs array leaves the metadata as it was. Otherwise the fixed-size Arrays.asList
      // view is stored wrapped as unmodifiable.
      if (attributes != null) {
        category.setAttributeMetadata(Arrays.asList(attributes));
      }
      return this;
    }

    public static CategoryBuilder category() {
      return new CategoryBuilder();
    }

    public Category build() {
      return category;
    }
  }

}
