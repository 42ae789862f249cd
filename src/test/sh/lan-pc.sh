#!/bin/sh
# Test host: a PC on the LAN sharing folder "family" over SMB1 to guests. It lives in its own network
# namespace (mcloudpc, 198.51.100.2), joined to this machine (198.51.100.1) by a veth pair, so the
# app's ARP scan finds it. Needs root, iproute2 and samba. Usage: lan-pc.sh SHARE_DIR | lan-pc.sh stop
run=/tmp/mcloudpc
pkill -f "$run/smb.conf"
ip netns del mcloudpc 2>/dev/null
ip link del mcloudpc0 2>/dev/null
rm -rf $run
[ "$1" = stop ] && exit 0
set -e
mkdir -p $run/private $run/lock $run/state $run/cache "$1"
chmod 777 "$1"
ip netns add mcloudpc
ip link add mcloudpc0 type veth peer name eth0 netns mcloudpc
ip addr add 198.51.100.1/24 dev mcloudpc0
ip link set mcloudpc0 up
ip -n mcloudpc addr add 198.51.100.2/24 dev eth0
ip -n mcloudpc link set eth0 up
ip -n mcloudpc link set lo up
# the PC has talked on the LAN before, so this machine knows its hardware address
ip neigh replace 198.51.100.2 dev mcloudpc0 nud permanent lladdr "$(ip -n mcloudpc -br link show eth0 | awk '{print $3}')"
cat > $run/smb.conf <<CONF
[global]
server min protocol = NT1
disable netbios = yes
map to guest = Bad User
restrict anonymous = 0
private dir = $run/private
lock directory = $run/lock
state directory = $run/state
cache directory = $run/cache
pid directory = $run
log file = $run/smbd.log
ncalrpc dir = $run/ncalrpc
rpc start on demand helpers = no
[family]
path = $1
read only = no
guest ok = yes
CONF
ip netns exec mcloudpc /usr/libexec/samba/samba-dcerpcd --libexec-rpcds --daemon -s $run/smb.conf
ip netns exec mcloudpc smbd --daemon -s $run/smb.conf
for i in $(seq 50); do
  ip netns exec mcloudpc ss -ltn | grep -q ':445 ' && exit 0
  sleep 0.2
done
echo "smbd did not start" >&2
exit 1
