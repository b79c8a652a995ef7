#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); every input comes from the
# environment variables set in pom.xml.
#  1. unpacks each .aar that Maven resolved (lists written by dependency:build-classpath, in
#     Maven's resolution order, so the app's direct dependencies come before their dependencies);
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (test-scope AARs:
#     target/test-classes), so javac, the annotation processors and Surefire see the library
#     classes with no extra classpath entries;
#  3. compiles src/main/res (and src/main/assets) plus every compile-scope AAR's res/ with Debian's aapt against
#     framework-res.apk into one resources apk (for Robolectric), writing R.java for the app
#     package and, through --extra-packages, for every library package that has resources.
set -euo pipefail

: "${AAR_LIST:?}" "${TEST_AAR_LIST:?}" "${UNPACK_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
: "${MANIFEST:?}" "${RES_DIR:?}" "${FRAMEWORK_RES:?}" "${R_DIR:?}" "${RESOURCES_APK:?}" "${TEST_TMP_DIR:?}"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$UNPACK_DIR" "$R_DIR"
mkdir -p "$UNPACK_DIR" "$R_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$(dirname "$RESOURCES_APK")"
mkdir -p "$TEST_TMP_DIR"   # java.io.tmpdir of the Robolectric test JVM: must exist

res_args=()   # -S <aar>/res for every compile-scope AAR, in resolution order
# library packages that get their own R class; the base library's sources live in this tree and
# its resources in src/main/res
packages=(com.bravivio.android.base)
declare -A seen=()
n=0

# unpack LIST_FILE CLASSES_DIR [with-res]
unpack() {
  local aar dir jar pkg files
  mapfile -t files < <(tr ':' '\n' < "$1")
  for aar in "${files[@]}"; do
    case "$aar" in *.aar) ;; *) continue ;; esac
    n=$((n + 1))
    # numbered: android.arch.core:runtime and android.arch.lifecycle:runtime are both runtime-1.1.1
    dir="$UNPACK_DIR/$(printf '%02d' "$n")-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    [ "${3:-}" = with-res ] || continue
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    # An AAR with a non-empty R.txt was compiled against its own <package>.R (non-final
    # fields, read at run time), which the app build has to generate with the final ids.
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      # two AARs may share a package (support-vector-drawable, animated-vector-drawable)
      if [ -z "${seen[$pkg]:-}" ]; then seen[$pkg]=1; packages+=("$pkg"); fi
    fi
  done
}
unpack "$AAR_LIST" "$CLASSES_DIR" with-res
unpack "$TEST_AAR_LIST" "$TEST_CLASSES_DIR"

assets=()   # src/main/assets, read by Robolectric from the resources apk
if [ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ]; then assets=(-A "$ASSETS_DIR"); fi
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" -I "$FRAMEWORK_RES" "${assets[@]}"
     -S "$RES_DIR" "${res_args[@]}"
     --extra-packages "$(IFS=:; echo "${packages[*]}")"
     -J "$R_DIR" -F "$RESOURCES_APK")
echo "[aapt-res] ${cmd[*]}"
"${cmd[@]}"
echo "[aapt-res] $n AARs unpacked; $(( ${#res_args[@]} / 2 )) AAR res dirs;" \
     "R.java for the manifest package + ${#packages[@]} library packages"
