#!/usr/bin/env bash
# Stand-in for the Android Gradle plugin's resource pipeline, run by Maven at generate-sources.
#  1. unpacks every AAR listed (in Maven's resolution order) by dependency:build-classpath,
#     jetifying the libraries published against android.support (Jetify.java),
#  2. runs Debian's aapt once over app res + all AAR res dirs: R.java for the app package and
#     for every AAR package that has resources (--extra-packages), plus a resource APK (.ap_),
#  3. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (compile/runtime AARs)
#     or target/test-classes (test-only AARs), so that javac, kotlinc and surefire see them.
set -euo pipefail

BASEDIR=$1          # ${project.basedir}
OUT=$2              # ${project.build.directory}
FRAMEWORK_RES=$3    # framework-res.apk to link against (-I)
APK_NAME=$4         # e.g. resources.ap_
TOOLS=$(cd "$(dirname "$0")" && pwd)

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN=$OUT/generated-sources/r
AARS=$OUT/aar

rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$GEN" "$OUT/classes" "$OUT/test-classes"

res_args=()
pkgs=()

# $1 = file written by dependency:build-classpath (one line, ':'-separated), $2 = kind, $3 = classes dir
unpack_list() {
  local list=$1 kind=$2 classes=$3 i=0 aar d pkg jar
  [ -s "$list" ] || return 0
  IFS=: read -r -a entries < "$list" || true   # the file has no trailing newline
  for aar in "${entries[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    d=$AARS/$kind/$(printf '%03d' "$i")-$(basename "$aar" .aar)
    mkdir -p "$d"
    case "$(basename "$aar")" in
      refresh-layout-kernel-*|refresh-header-material-*|hellocharts-library-*)
        # published against android.support: rewrite to androidx before use
        java -cp "$OUT/jetifier/*" "$TOOLS/Jetify.java" "$aar" "$d.aar"
        aar=$d.aar ;;
    esac
    unzip -qq -o "$aar" -d "$d"
    case "$(basename "$aar")" in
      core-splashscreen-*) rm -rf "$d/res/values-v31" ;;        # API 31 attrs; aapt 10 + API 29 cannot link them
    esac
    # aapt2-built AARs may declare ids as <id name="x"/>, which aapt v1 rejects
    # ("Found tag id where item is expected"): rewrite to <item type="id" name="x"/>.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    # classes: unzip classes.jar (+ libs/*.jar); META-INF/services and *.kotlin_module are kept
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$classes"
    done
    if [ "$kind" = main ]; then
      if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
      # an R class is needed for every library whose code reads its own R (non-empty R.txt)
      if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
      fi
    fi
  done
  return 0
}

unpack_list "$OUT/aars-main.txt" main "$OUT/classes"
unpack_list "$OUT/aars-test.txt" test "$OUT/test-classes"
# a jar's manifest, signatures and module descriptor must not land in a classes directory
for c in "$OUT/classes" "$OUT/test-classes"; do
  rm -f "$c/META-INF/MANIFEST.MF" "$c"/META-INF/*.SF "$c"/META-INF/*.RSA "$c"/META-INF/*.DSA "$c/module-info.class"
  rm -rf "$c/META-INF/versions"
done

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)")
fi
assets=()
if [ -d "$APP_ASSETS" ]; then assets=(-A "$APP_ASSETS"); fi   # assets go into the .ap_
app_res=()
if [ -d "$APP_RES" ]; then app_res=(-S "$APP_RES"); fi

# -S order = precedence (first wins): app res first, then AARs in Maven resolution order.
# Every -S after the first is an overlay: without --auto-add-overlay aapt fails with
# "Resource at X appears in overlay but not in the base package".
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${app_res[@]}" "${res_args[@]}" \
  "${assets[@]}" \
  -J "$GEN" "${extra[@]}" \
  -F "$OUT/$APK_NAME"
