#!/usr/bin/env bash
# Build step (Maven phase generate-sources): puts the classes of the AAR
# dependencies on the class path and makes R.java and the resource APK with
# Debian's aapt (app resources first, then each AAR's).
set -euo pipefail
target=${1:-target}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
extra=()
res_args=()
for scope in main test; do
  dir="$target/aars-$scope"; [ -d "$dir" ] || continue
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for aar in "$dir"/*.aar; do
    name=$(basename "$aar" .aar); x="$target/aar/$name"
    if [ ! -d "$x" ]; then
      mkdir -p "$x" && unzip -qo "$aar" -d "$x"
      for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qqo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
      done
    fi
    [ "$scope" = main ] || continue
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
    if [ -d "$x/assets" ]; then res_args+=(-A "$x/assets"); fi
    if [ -s "$x/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      extra+=("$pkg")
    fi
  done
done
for lib in "$target"/aars-main/*.apklib; do
  [ -f "$lib" ] || continue
  x="$target/aar/$(basename "$lib" .apklib)"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" "$target/apklib-src" && unzip -qo "$lib" -d "$x" && cp -r "$x"/src/. "$target/apklib-src/"
    # What the app calls and the library lacks: setHeaderLayout/setFooterLayout on PullToRefreshBase,
    # and the refresh listener told of a refresh started by setRefreshing.
    base="$target/apklib-src/com/handmark/pulltorefresh/library/PullToRefreshBase.java"
    [ ! -f "$base" ] || { sed -i '$ d' "$base"; cat tools/pulltorefresh-fork.java >> "$base"
      sed -i 's/^\(\t*\)setState(State.MANUAL_REFRESHING, doScroll);$/&\n\1notifyManualRefresh();/' "$base"; }
  fi
  res_args+=(-S "$x/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  -S src/main/res "${assets[@]}" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
