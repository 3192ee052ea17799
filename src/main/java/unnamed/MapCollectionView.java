/*
 * Presents a CollectionAdapter as a java.util.Set without copying, reading and removing through
 * the adapter's index-based calls. Every method switches on the variant. The entry view answers
 * membership and hashing with key/value pairs but rejects add, single removals and arrays. The key
 * view supports removal and bulk operations. Its containsAll, removeAll and retainAll work through
 * the Map that adapter.toMap returns.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Variant 0 is the entry set of the adapter, any other variant its key set.
public final class MapCollectionView implements Set {
   public final byte variant;
   public final CollectionAdapter adapter;

   @Override
   public final Object[] toArray(Object[] objArr) {
      switch (this.variant) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            return this.adapter.toArray(objArr, 0);
         }
      }
   }

   public MapCollectionView(CollectionAdapter collectionAdapter, byte variant) {
      this.variant = variant;
      this.adapter = collectionAdapter;
   }

   @Override
   public final boolean add(Object obj) {
      switch (this.variant) {
         case 0: {
            Map.Entry entry = (Map.Entry) obj;
            throw new UnsupportedOperationException();
         }
         default: {
            throw new UnsupportedOperationException();
         }
      }
   }

   @Override
   public final boolean addAll(Collection collection) {
      switch (this.variant) {
         case 0: {
            CollectionAdapter adapter = this.adapter;
            int oldSize = adapter.size();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
               Map.Entry entry = (Map.Entry) it.next();
               Object key = entry.getKey();
               Object value = entry.getValue();
               switch (adapter.kind) {
                  case 0:
                     ((MapBackend) adapter.delegate).put(key, value);
                     continue;
                  default:
                     ((SetBackend) adapter.delegate).add(key);
                     continue;
               }
            }
            return oldSize != adapter.size();
         }
         default: {
            throw new UnsupportedOperationException();
         }
      }
   }

   @Override
   public final void clear() {
      switch (this.variant) {
         case 0: {
            this.adapter.clear2();
            return;
         }
         default: {
            this.adapter.clear2();
            return;
         }
      }
   }

   @Override
   public final boolean contains(Object obj) {
      boolean found = false;
      CollectionAdapter adapter = this.adapter;
      switch (this.variant) {
         case 0: {
            // An entry matches only when its key is present and the stored value is the same
            // reference or equals it; a null stored value matches only a null entry value.
            if (obj instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry) obj;
               int index = adapter.indexOfKey(entry.getKey());
               if (index >= 0) {
                  Object value = adapter.get(index, 1);
                  Object value2 = entry.getValue();
                  if (value == value2 || value != null && value.equals(value2)) {
                     found = true;
                  }
               }
            }
            return found;
         }
         default: {
            return adapter.indexOfKey(obj) >= 0 ? true : found;
         }
      }
   }

   @Override
   public final boolean containsAll(Collection collection) {
      // An empty argument gives true. The entry view stops at the first entry not found, and the
      // key view checks each element against the keys of toMap.
      boolean all = true;
      switch (this.variant) {
         case 0: {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
               if (!this.contains(it.next())) {
                  all = false;
                  break;
               }
            }
            return all;
         }
         default: {
            Map reference = this.adapter.toMap();
            Iterator it2 = collection.iterator();
            while (it2.hasNext()) {
               if (!reference.containsKey(it2.next())) {
                  all = false;
                  break;
               }
            }
            return all;
         }
      }
   }

   @Override
   public final boolean equals(Object obj) {
      switch (this.variant) {
         case 0: {
            return CollectionAdapter.equalsSet(this, obj);
         }
         default: {
            return CollectionAdapter.equalsSet(this, obj);
         }
      }
   }

   @Override
   public final int hashCode() {
      CollectionAdapter adapter = this.adapter;
      switch (this.variant) {
         case 0: {
            // Follows the Set and Map.Entry hash rules: each entry adds key hash XOR value hash,
            // with null counting as 0. For example, key hash 6 and value hash 3 contribute 5. The
            // key view sums the key hashes alone.
            int hash = 0;
            for (int i = adapter.size() - 1; i >= 0; i--) {
               Object key = adapter.get(i, 0);
               Object value = adapter.get(i, 1);
               hash += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
            return hash;
         }
         default: {
            int hash = 0;
            for (int i = adapter.size() - 1; i >= 0; i--) {
               Object key = adapter.get(i, 0);
               hash += key == null ? 0 : key.hashCode();
            }
            return hash;
         }
      }
   }

   @Override
   public final boolean isEmpty() {
      switch (this.variant) {
         case 0: {
            return this.adapter.size() == 0;
         }
         default: {
            return this.adapter.size() == 0;
         }
      }
   }

   @Override
   public final Iterator iterator() {
      switch (this.variant) {
         case 0: {
            return new EntryIterator(this.adapter);
         }
         default: {
            return new KeyIterator(this.adapter, 0);
         }
      }
   }

   @Override
   public final boolean remove(Object obj) {
      switch (this.variant) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            CollectionAdapter adapter = this.adapter;
            // Removes the key at the index found; gives false when the key is absent.
            int index = adapter.indexOfKey(obj);
            if (index >= 0) {
               adapter.removeAt(index);
               return true;
            } else {
               return false;
            }
         }
      }
   }

   @Override
   public final boolean removeAll(Collection collection) {
      switch (this.variant) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            // Returns true only when the map's size dropped.
            Map reference = this.adapter.toMap();
            int oldSize = reference.size();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
               reference.remove(it.next());
            }
            return oldSize != reference.size();
         }
      }
   }

   @Override
   public final boolean retainAll(Collection collection) {
      switch (this.variant) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            Map reference = this.adapter.toMap();
            int oldSize = reference.size();
            // Each key absent from the argument is removed through the key-set iterator, which is
            // how a map's keys can be removed while iterating.
            Iterator it = reference.keySet().iterator();
            while (it.hasNext()) {
               if (!collection.contains(it.next())) {
                  it.remove();
               }
            }
            return oldSize != reference.size();
         }
      }
   }

   @Override
   public final int size() {
      switch (this.variant) {
         case 0: {
            return this.adapter.size();
         }
         default: {
            return this.adapter.size();
         }
      }
   }

   @Override
   public final Object[] toArray() {
      switch (this.variant) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            // Copies the keys in index order into a new array.
            CollectionAdapter adapter = this.adapter;
            int size = adapter.size();
            Object[] objArr = new Object[size];
            for (int i = 0; i < size; i++) {
               objArr[i] = adapter.get(i, 0);
            }
            return objArr;
         }
      }
   }
}
