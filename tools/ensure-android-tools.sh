#!/usr/bin/env bash
# Installs Debian's aapt (v10), android-framework-res (API 29 framework-res.apk) and unzip
# when they are missing. Needs root or sudo. Exits at once when everything is there.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}

missing=()
command -v aapt  >/dev/null 2>&1 || missing+=(aapt)
[ -f "$FRAMEWORK_RES" ]          || missing+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || missing+=(unzip)
[ ${#missing[@]} -eq 0 ] && exit 0

echo "ensure-android-tools: installing ${missing[*]}"
SUDO=""
if [ "$(id -u)" -ne 0 ]; then
  command -v sudo >/dev/null 2>&1 || { echo "need root or sudo to apt-get install ${missing[*]}" >&2; exit 1; }
  SUDO=sudo
fi
export DEBIAN_FRONTEND=noninteractive
$SUDO apt-get update -q
$SUDO apt-get install -y -q --no-install-recommends "${missing[@]}"
